/*
 * Shows a finger-drawing canvas and turns the result into a PNG file. newInstance puts the word,
 * language and friend uid into the arguments. onCreateView shows the word, adds a DrawView and
 * wires the Clear and Send buttons. sendDrawing writes the view's bitmap under the app's files
 * directory, hands the path and the three arguments to UserPreferences, then pops the back stack.
 * DrawView keeps finished strokes in its bitmap and the stroke in progress in a Path.
 */
package com.ixvobex.chat_and_dating.chat.conversation.drawthis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The draw page of the draw-and-guess game: the user draws the keyword with a finger. Send saves
 * the drawing as a PNG and leaves its path, keyword, language and friend in preferences, where
 * ConversationFragment picks it up when it comes back and sends it as a DRAWING message.
 */
public class DrawFragment extends FcsFragment {

    /**
     * Created in onCreateView; sendDrawing reads its bitmap.
     */
    private DrawView drawView;

    /**
     * The argument keys must match the ones onCreateView and sendDrawing read back.
     */
    public static FcsFragment newInstance(String word, String language, String friendUid) {
        DrawFragment fragment = new DrawFragment();
        Bundle args = new Bundle();
        args.putString("word", word);
        args.putString("language", language);
        args.putString("friendUid", friendUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw, container, false);
        ((TextView) view.findViewById(R.id.drawKeywordText)).setText(getString(R.string.draw_this, getArguments().getString("word")));
        drawView = new DrawView(ownerActivity);
        ((FrameLayout) view.findViewById(R.id.drawCanvasLayout)).addView(drawView);
        view.findViewById(R.id.drawClearButton).setOnClickListener(v -> drawView.clear());
        view.findViewById(R.id.drawSendButton).setOnClickListener(v -> sendDrawing());
        return view;
    }

    private void sendDrawing() {
        // mkdirs returns false when the directory already exists; that result is ignored, and a
        // directory that truly cannot be made surfaces as an IOException from the stream below.
        File dir = new File(ownerActivity.getFilesDir(), "images");
        dir.mkdirs();
        // The millisecond timestamp gives each drawing its own file, so two sends in the same
        // millisecond would share one name.
        File file = new File(dir, "DRAW_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            drawView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing reaches preferences and the page stays open, so the user can
            // press Send again.
            return;
        }
        Bundle args = getArguments();
        UserPreferences.setDrawnImageKeywordPath(ownerActivity, args.getString("word"), file.getAbsolutePath(),
                args.getString("language"), args.getString("friendUid"));
        // Popped only after preferences are written, so the screen that comes back can already
        // find the drawing.
        ownerActivity.getSupportFragmentManager().popBackStack();
    }

    /** A white canvas that keeps every finger stroke in a bitmap. */
    static class DrawView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * Package-private so sendDrawing can read it; null until the first onSizeChanged.
         */
        Bitmap bitmap;
        private Canvas canvas;

        DrawView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The width is 8 dp in pixels, so a density of 2.0 gives a 16 px stroke.
            paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // createBitmap rejects a width or height of 0, hence the floor of 1; each resize makes
            // a new bitmap, so strokes drawn before it are lost.
            bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            // Without this fill the bitmap would start transparent and the PNG would have no white
            // background.
            clear();
        }

        void clear() {
            // Only the bitmap is wiped; a stroke still under the finger stays in the path.
            canvas.drawColor(Color.WHITE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas c) {
            // Finished strokes first, then the live stroke on top of them.
            c.drawBitmap(bitmap, 0, 0, null);
            c.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    // The stroke is baked into the bitmap and the path reset, so onDraw does not
                    // draw it twice and the next stroke starts empty.
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so the MOVE and UP events keep arriving.
            return true;
        }
    }
}
