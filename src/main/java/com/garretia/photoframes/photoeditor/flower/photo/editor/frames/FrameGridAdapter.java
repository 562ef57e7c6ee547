/*
 * Supplies 18 square frame thumbnails to a grid. Positions 0 to 7 always show their bundled
 * drawable. Positions 8 to 17 switch to a second drawable once the matching fpf file exists in the
 * app's Download folder. The constructor sets the shared static File fields, and getView checks
 * them on every call, so a file that appears later shows on the next redraw.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * The frames grid: frames 0 to 7 are bundled, 8 to 17 show their downloaded look once their file
 * is on disk.
 */
public class FrameGridAdapter extends BaseAdapter {

    /**
     * <external storage>/Android/data/<package>/Download/fpf<N>.png, where both activities look for
     * a downloaded frame.
     */
    public static File frameFile8, frameFile9, frameFile10, frameFile11, frameFile12, frameFile13,
            frameFile14, frameFile15, frameFile16, frameFile17;

    private final Context context;
    /**
     * One drawable per grid cell. getItem returns these ids, so positions 8 to 17 report their
     * first drawable even while the downloaded one is shown.
     */
    private final int[] frameIds = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
            R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j,
            R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p,
            R.drawable.q, R.drawable.r};
    /**
     * Ten drawables, indexed by position minus 8.
     */
    private final int[] downloadedIds = {R.drawable.i2, R.drawable.j2, R.drawable.k2, R.drawable.l2,
            R.drawable.m2, R.drawable.n2, R.drawable.o2, R.drawable.p2, R.drawable.q2, R.drawable.r2};

    public FrameGridAdapter(Context context) {
        this.context = context;
        String folder = Environment.getExternalStorageDirectory() + "/Android/data/"
                + context.getPackageName() + "/Download";
        // These fields are static, so each new adapter assigns them again.
        frameFile8 = new File(folder, "fpf8.png");
        frameFile9 = new File(folder, "fpf9.png");
        frameFile10 = new File(folder, "fpf10.png");
        frameFile11 = new File(folder, "fpf11.png");
        frameFile12 = new File(folder, "fpf12.png");
        frameFile13 = new File(folder, "fpf13.png");
        frameFile14 = new File(folder, "fpf14.png");
        frameFile15 = new File(folder, "fpf15.png");
        frameFile16 = new File(folder, "fpf16.png");
        frameFile17 = new File(folder, "fpf17.png");
    }

    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int position) {
        return frameIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the view the grid recycles; otherwise a new SquareImageView is made.
        ImageView imageView = convertView == null ? new SquareImageView(context) : (ImageView) convertView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        File[] frameFiles = {frameFile8, frameFile9, frameFile10, frameFile11, frameFile12,
                frameFile13, frameFile14, frameFile15, frameFile16, frameFile17};
        // Positions below 8 short-circuit before the array, so no negative index occurs. Position
        // 12 checks frameFiles[4], fpf12.png: if it exists the cell shows downloadedIds[4],
        // otherwise frameIds[12].
        if (position >= 8 && frameFiles[position - 8].exists()) {
            imageView.setImageResource(downloadedIds[position - 8]);
        } else {
            imageView.setImageResource(frameIds[position]);
        }
        return imageView;
    }
}
