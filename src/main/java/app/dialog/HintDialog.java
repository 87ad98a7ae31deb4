package app.dialog;

public class HintDialog {
}
