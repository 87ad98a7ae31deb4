package app.dialog;

public class ConfirmDialog2 {
}
