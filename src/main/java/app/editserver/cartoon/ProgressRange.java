/*
 * Holds a progress value with its min, max and total. setProgress stores the value, creating a
 * 0/100/1000 range first when given null, and returns that instance.
 */
package app.editserver.cartoon;

public class ProgressRange {
    public int minValue;
    public int maxValue;
    public int totalValue;
    public int progress;

    public ProgressRange(int min, int max, int total) {
        minValue = min;
        maxValue = max;
        totalValue = total;
    }

    public static ProgressRange setProgress(ProgressRange b, int value) {
        if (b == null) {
            b = new ProgressRange(0, 100, 1000);
        }
        b.progress = value;
        return b;
    }
}
