package app.dialog;

public class AlertDialogBuilder {
}
