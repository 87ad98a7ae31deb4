/*
 * Runs two rounds of a mean, square and coefficient computation over a linear version of the
 * input, then hands the results to a subclass through renderComposite. Each round blurs its source
 * twice for a mean and squares the source and blurs that twice. guideAFilter then derives an a
 * texture and guideBFilter a b texture; both are blurred, and their means go to guideQFilter drawn
 * over the source. The first round's source is linearFilter's output and the second round's is the
 * first guideQFilter result; these two are kept in the group's own ping and pong buffers, while
 * every other step uses the pool's back buffer. onSizeChange gives children a quarter or an eighth
 * of the group size and derives the box blur step.
 */
package effect.highlight;

import app.filter.BaseFilter;
import app.filter.FilterGroup2;
import app.filter.GlFilter;
import render.framebuffer.FrameBuffer;
import app.pool.FrameBufferPool;
import app.model.gl.GlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class HighlightBaseFilter extends FilterGroup2 {

    public HighlightLinearFilter linearFilter;

    /**
     * Buffers outside the pool that hold textures read again late in draw and passed to
     * renderComposite.
     */
    public FrameBuffer pingBuffer, pongBuffer;

    /**
     * Membership decides each child's size in onSizeChange: width and height divided by 4 here, by
     * 8 in the eighth list, and full size for any other BaseFilter child.
     */
    public ArrayList<BaseFilter> quarterSizeFilters = new ArrayList<>();
    public ArrayList<BaseFilter> eighthSizeFilters = new ArrayList<>();

    public HighlightSquareFilter squareFilter;
    /**
     * draw uses each of the sixteen instances exactly once.
     */
    public HighlightBoxBlurFilter[] blurFilters;//16
    public HighlightGuideQFilter guideQFilter;
    public HighlightGuideAFilter guideAFilter;
    public HighlightGuideBFilter guideBFilter;

    public HighlightBoxBlurFilter blurFilter15, blurFilter14, blurFilter13, blurFilter12, blurFilter11, blurFilter10, blurFilter9,
            blurFilter8, blurFilter7, blurFilter6, blurFilter5, blurFilter4, blurFilter3, blurFilter2, blurFilter1, blurFilter0;

    public HighlightBaseFilter(FrameBufferPool pool) {
        super(pool);

        // ping buffer
        {
            pingBuffer = new FrameBuffer();
            pongBuffer = new FrameBuffer();

            frameBuffers.addAll(Arrays.asList(pingBuffer, pongBuffer));
        }

        {
            addFilters(linearFilter = new HighlightLinearFilter(),
                    squareFilter = new HighlightSquareFilter(),
                    guideAFilter = new HighlightGuideAFilter(),
                    guideBFilter = new HighlightGuideBFilter(),
                    guideQFilter = new HighlightGuideQFilter());
        }

        {
            blurFilters = new HighlightBoxBlurFilter[16];
            for (int i = 0; i < blurFilters.length; i++) {
                blurFilters[i] = new HighlightBoxBlurFilter();
            }

            addFilters(blurFilters);

            blurFilter0 = blurFilters[0];
            blurFilter1 = blurFilters[1];
            blurFilter2 = blurFilters[2];
            blurFilter3 = blurFilters[3];
            blurFilter4 = blurFilters[4];
            blurFilter5 = blurFilters[5];
            blurFilter6 = blurFilters[6];
            blurFilter7 = blurFilters[7];
            blurFilter8 = blurFilters[8];
            blurFilter9 = blurFilters[9];
            blurFilter10 = blurFilters[10];
            blurFilter11 = blurFilters[11];
            blurFilter12 = blurFilters[12];
            blurFilter13 = blurFilters[13];
            blurFilter14 = blurFilters[14];
            blurFilter15 = blurFilters[15];
        }

        pool.ensureBackCapacity(3);

        {
            // For a 1080 by 1920 group, these children get 135 by 240 and the quarter-size ones
            // 270 by 480.
            eighthSizeFilters.addAll(Arrays.asList(blurFilters));
            eighthSizeFilters.add(squareFilter);
            eighthSizeFilters.add(guideAFilter);
            eighthSizeFilters.add(guideBFilter);

            quarterSizeFilters.add(linearFilter);
            quarterSizeFilters.add(guideQFilter);
        }
    }

    @Override
    public int draw(int texture, FloatBuffer pvBuffer, FloatBuffer tBuffer) {

        // first pass
        // linear filter
        int inputLineTexture = -1;
        int blurredLinearTexture = -1;
        int meanLinearTexture = -1;
        {
            // linearFilter draws into pingBuffer instead of the pool, so inputLineTexture stays
            // available for squaring, for the first guideQFilter draw and for renderComposite.
            pingBuffer.setSize(width, height);
            GlUtils.setViewport(width, height);
            linearFilter.draw(texture, pvBuffer, tBuffer);
            inputLineTexture = pingBuffer.getTexture();

            // Each pool step keeps one order: prepare the back buffer with refreshBuffers or
            // resetViewport, draw, then take the texture with nextTexture or currentTexture.
            refreshBuffers();
            blurFilter3.draw(inputLineTexture, pvBuffer, tBuffer);
            blurredLinearTexture = nextTexture();

            resetViewport();
            blurFilter2.draw(blurredLinearTexture, pvBuffer, tBuffer);
            meanLinearTexture = currentTexture();
        }
        int squaredLinearTexture = -1;
        {
            refreshBuffers();
            squareFilter.draw(inputLineTexture, pvBuffer, tBuffer); // v ^ 2
            squaredLinearTexture = nextTexture();
        }
        int meanSquaredTexture = -1;
        {
            refreshBuffers();
            blurFilter1.draw(squaredLinearTexture, pvBuffer, tBuffer);
            meanSquaredTexture = nextTexture();
            resetViewport();
            blurFilter0.draw(meanSquaredTexture, pvBuffer, tBuffer);
            meanSquaredTexture = currentTexture();
        }
        int coefficientATexture = -1;
        {
            resetViewport();
            // The mean of squares is the second texture and the mean is the drawn input;
            // guideBFilter next needs this a as its own second texture.
            guideAFilter.setTexture(meanSquaredTexture, false);
            guideAFilter.draw(meanLinearTexture, pvBuffer, tBuffer);
            coefficientATexture = currentTexture(); // a
        }

        int coefficientBTexture = -1;
        {
            refreshBuffers();
            guideBFilter.setTexture(coefficientATexture, false);
            guideBFilter.draw(meanLinearTexture, pvBuffer, tBuffer);
            coefficientBTexture = nextTexture(); // b
        }

        // Declared without an initializer and assigned once, like meanATexture, so both stay
        // effectively final for the runOnDraw lambda that captures them.
        int meanBTexture;
        {
            refreshBuffers();
            blurFilter7.draw(coefficientBTexture, pvBuffer, tBuffer);
            int blurredBTexture = nextTexture();
            resetViewport();
            blurFilter6.draw(blurredBTexture, pvBuffer, tBuffer);
            meanBTexture = currentTexture();
        }
        int blurredATexture = -1;
        int meanATexture;
        {
            refreshBuffers();
            blurFilter5.draw(coefficientATexture, pvBuffer, tBuffer);
            blurredATexture = nextTexture();
            refreshBuffers();
            blurFilter4.draw(blurredATexture, pvBuffer, tBuffer);
            meanATexture = nextTexture();
        }

        int firstGuideTexture = -1;
        {
            // The first-round result goes to pongBuffer, because the second round draws from it
            // three times and renderComposite receives it too.
            pongBuffer.setSize(width, height);
            GlUtils.setViewport(width, height);

            HighlightGuideQFilter firstGuideFilter = guideQFilter;
            // The binding is queued to happen inside guideQFilter's draw, with mean a in slot 1
            // and mean b in slot 2.
            firstGuideFilter.runOnDraw(() -> firstGuideFilter.setTextures(meanATexture, meanBTexture));
            guideQFilter.draw(inputLineTexture, pvBuffer, tBuffer);
            firstGuideTexture = pongBuffer.getTexture();
        }

        // second pass
        int meanGuideTexture = -1;
        {
            // The second round repeats the first on firstGuideTexture: pairs 11/10 give the mean,
            // 9/8 the mean of squares, 15/14 the b mean and 13/12 the a mean.
            refreshBuffers();
            blurFilter11.draw(firstGuideTexture, pvBuffer, tBuffer);
            meanGuideTexture = nextTexture();
            resetViewport();
            blurFilter10.draw(meanGuideTexture, pvBuffer, tBuffer);
            meanGuideTexture = currentTexture();
        }

        int squaredGuideTexture = -1;
        {
            refreshBuffers();
            squareFilter.draw(firstGuideTexture, pvBuffer, tBuffer);
            squaredGuideTexture = nextTexture();
        }

        int blurredSquaredGuideTexture = -1;
        {
            refreshBuffers();
            blurFilter9.draw(squaredGuideTexture, pvBuffer, tBuffer);
            blurredSquaredGuideTexture = nextTexture();
        }

        int meanSquaredGuideTexture = -1;
        {
            resetViewport();
            blurFilter8.draw(blurredSquaredGuideTexture, pvBuffer, tBuffer);
            meanSquaredGuideTexture = currentTexture();
        }

        int secondCoefficientATexture = -1;
        {
            resetViewport();
            guideAFilter.setTexture(meanSquaredGuideTexture, false);
            guideAFilter.draw(meanGuideTexture, pvBuffer, tBuffer);
            secondCoefficientATexture = currentTexture(); // a
        }

        int secondCoefficientBTexture = -1;
        {
            resetViewport();
            guideBFilter.setTexture(secondCoefficientATexture, false);
            guideBFilter.draw(meanGuideTexture, pvBuffer, tBuffer);
            secondCoefficientBTexture = currentTexture(); // b
        }

        int secondMeanBTexture;
        {
            refreshBuffers();
            blurFilter15.draw(secondCoefficientBTexture, pvBuffer, tBuffer);
            secondCoefficientBTexture = nextTexture();
            resetViewport();
            blurFilter14.draw(secondCoefficientBTexture, pvBuffer, tBuffer);
            secondMeanBTexture = currentTexture();
        }
        int blurredSecondATexture = -1;
        int secondMeanATexture;
        {
            refreshBuffers();
            blurFilter13.draw(secondCoefficientATexture, pvBuffer, tBuffer);
            blurredSecondATexture = nextTexture();
            refreshBuffers();
            blurFilter12.draw(blurredSecondATexture, pvBuffer, tBuffer);
            secondMeanATexture = nextTexture();

            resetViewport();
            HighlightGuideQFilter secondGuideFilter = guideQFilter;
            // guideQFilter is reused from the first round, now queued with the second round's
            // means.
            secondGuideFilter.runOnDraw(() -> secondGuideFilter.setTextures(secondMeanATexture, secondMeanBTexture));
            guideQFilter.draw(firstGuideTexture, pvBuffer, tBuffer);
        }


        // currentTexture() takes the second guideQFilter output, which becomes guidedTexture.
        return renderComposite(texture, inputLineTexture, firstGuideTexture, currentTexture(), pvBuffer, tBuffer);
    }

    /**
     * texture is the original input, and the texture returned here is what draw returns.
     */
    public abstract int renderComposite(int texture, int inputLineTexture, int firstGuideTexture, int guidedTexture, FloatBuffer pvBuffer, FloatBuffer tBuffer);

    @Override
    public boolean needResize(int width, int height) {
        return this.width != width || this.height != height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        quarterSizeFilters.clear();
        eighthSizeFilters.clear();
    }

    @Override
    public void onSizeChange(int width, int height) {
        // The size is stored directly and super.onSizeChange is not called, so this loop alone
        // sizes children; children that are not BaseFilter get no size here.
        this.width = width;
        this.height = height;

        for (GlFilter glFilter : filters) {
            if (glFilter instanceof BaseFilter) {
                if (quarterSizeFilters.contains(glFilter)) {
                    ((BaseFilter) glFilter).onSizeChange((int) (width / 4f), (int) (height / 4f));
                } else if (eighthSizeFilters.contains(glFilter)) {
                    ((BaseFilter) glFilter).onSizeChange((int) (width / 8f), (int) (height / 8f));
                } else {
                    ((BaseFilter) glFilter).onSizeChange(width, height);
                }
            }
        }

        {
            // Step is floor(size / 720) / 2 pixels, at least 1: height 1920 gives floor(2.67) / 2
            // = 1, width 1080 gives 0.5, raised to 1, and 2880 gives 2.
            float imageMarginHeight = height * 1f;
            float marginRatioHeight = imageMarginHeight / 720f;
            float marginHeight = ((float) Math.floor(marginRatioHeight)) / 2f;

            float imageMarginWidth = width * 1f;
            float marginRatioWidth = imageMarginWidth / 720f;
            float marginWidth = ((float) Math.floor(marginRatioWidth)) / 2f;

            float blurHeight = Math.max(marginHeight, 1.0f);
            float blurWidth = Math.max(marginWidth, 1.0f);
            for (HighlightBoxBlurFilter glFilter : blurFilters) {
                glFilter.blurWidth = blurWidth;
                glFilter.blurHeight = blurHeight;

                // Each blur child already queued an upload in its own onSizeChange; this queues
                // one more now that the step is set, except for a child whose size came out as 0,
                // as for a group under 8 pixels wide.
                if (glFilter.width > 0 && glFilter.height > 0) {
                    glFilter.runOnDraw(glFilter::uploadOffsets);
                }
            }
        }
    }

    /**
     * Uses the group's full size for the back buffer and viewport, whatever size the child being
     * drawn was given.
     */
    public void resetViewport() {
        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
    }

    public int currentTexture() {
        return pool.takeTexture();
    }

}
