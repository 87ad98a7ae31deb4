/*
 * Orders MarkupSpan records by ascending start offset, which RefundProgressView needs for its
 * left-to-right offset adjustment.
 */
package app.refund.view;

import java.util.Comparator;

public class SpanOrderComparator implements Comparator<RefundProgressView.MarkupSpan> {

    public SpanOrderComparator(RefundProgressView view) {
    }

    @Override
    public int compare(RefundProgressView.MarkupSpan lhs, RefundProgressView.MarkupSpan rhs) {
        return lhs.start - rhs.start;
    }

}
