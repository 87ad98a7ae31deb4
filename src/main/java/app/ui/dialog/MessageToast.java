package app.ui.dialog;

public class MessageToast {
}
