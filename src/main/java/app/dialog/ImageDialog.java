package app.dialog;

public class ImageDialog {
}
