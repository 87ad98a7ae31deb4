package app.ui.dialog;

public class MessageDialog {
}
