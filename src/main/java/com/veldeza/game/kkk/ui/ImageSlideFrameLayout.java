/*
 * A frame holding one center-cropped ImageView for the current game's big logo and a row of dots
 * at the bottom center. Callers set the games, sizes, tag and delay, call initSlide to build the
 * dots and show the first game, then call startPlay to begin turning. current holds the 1-based
 * slide on screen and is shared by the click listener, setCurrentItem and the turn runnable.
 * Height follows from width and scaleRadio unless the parent fixes it exactly.
 */
package com.veldeza.game.kkk.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.kkk.tools.bitmap.BitmapCacheManager;

import com.veldeza.game.kkk.entity.GameInfo;

import java.util.ArrayList;

/**
 * A carousel of the games' big logos with dots, turning every delay milliseconds. Slides are
 * numbered 1 to n (slide 0 stands for the last game, as carousels that loop do), so slide
 * i shows game i - 1; a click reports the game's position.
 */
public class ImageSlideFrameLayout extends FrameLayout {

    public interface OnImageClickListener {
        void onImageClick(View view, int position);
    }

    /**
     * Bound to the main looper, so turns run on the UI thread wherever startPlay is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView image;
    private final LinearLayout dots;
    private ArrayList<GameInfo> games = new ArrayList<>();
    private OnImageClickListener listener;
    private float scaleRadio = 1f;
    private int dotSpace;
    private int dotSize;
    private int delay = 3000;
    /**
     * 1-based: game current - 1 is the one on screen.
     */
    private int current = 1;
    private String slideTag;
    /**
     * Moves one slide on and reposts itself, so it keeps turning until stopPlay removes it.
     * current % size + 1 wraps the last slide to the first. With 3 games: 1→2, 2→3, 3→1.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(current % games.size() + 1);
            handler.postDelayed(this, delay);
        }
    };

    public ImageSlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until there are games. The position passed on is 0-based.
                if (listener != null && !games.isEmpty()) {
                    listener.onImageClick(v, current - 1);
                }
            }
        });
    }

    /**
     * The list itself is kept. Call initSlide again after changing it, so the number of dots
     * matches.
     */
    public void setBeanList(ArrayList<GameInfo> games) {
        this.games = games;
    }

    public void setScaleRadio(float scaleRadio) {
        this.scaleRadio = scaleRadio;
    }

    public void setOnItemClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setSlideTag(String slideTag) {
        this.slideTag = slideTag;
    }

    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /** Builds one dot a game and shows the first game. */
    public void initSlide() {
        dots.removeAllViews();
        for (int i = 0; i < games.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half of dotSpace on each side leaves a full dotSpace between neighbours. A bottom
            // margin of dotSize lifts the row off the bottom edge.
            params.setMargins(dotSpace / 2, 0, dotSpace / 2, dotSize);
            dots.addView(dot, params);
        }
        // The view's tag becomes slideTag, which is null if setSlideTag was never called.
        setTag(slideTag);
        if (!games.isEmpty()) {
            setCurrentItem(1);
        }
    }

    public void setCurrentItem(int slide) {
        if (games.isEmpty()) {
            return;
        }
        // Out-of-range slides are clamped to a valid one: anything below 1 or above the count
        // shows the last game. With 3 games: 0→3, 5→3, 2→2.
        current = slide < 1 ? games.size() : Math.min(slide, games.size());
        GameInfo game = games.get(current - 1);
        new BitmapCacheManager(getContext()).loadImage(image, game.getBigLogo());
        image.setContentDescription(game.getGameName());
        // Only the dots that exist are recoloured. The current game's dot is blue and every other
        // dot is grey.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current - 1 ? 0xFF1E88E5 : 0xFFBDBDBD);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width divided by scaleRadio, then halved. For example, width 720 with ratio
        // 1.5 gives 720 / 1.5 / 2 = 240.
        int height = (int) (width / scaleRadio / 2);
        // An exact height from the parent wins. Otherwise the derived height is imposed as exact.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void startPlay() {
        // Stopping first means repeated startPlay calls never queue two turning loops.
        stopPlay();
        // With one game or none, nothing is posted and the slide stays put.
        if (games.size() > 1) {
            handler.postDelayed(turn, delay);
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(turn);
    }
}
