package app.dialog;

public class ProgressDialog {
}
