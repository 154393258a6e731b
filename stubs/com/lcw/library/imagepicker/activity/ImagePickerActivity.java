/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker): the picker screen. It lists the
 * pictures (and videos, as set) in the device's shared DCIM, Pictures, Movies and Download
 * folders, newest first; a tap picks a single file at once, or toggles it when several may be
 * picked and 确定 returns them. The result holds the paths under "selectItems" and the files
 * under "selectMedias".
 */
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.data.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    private final List<MediaFile> files = new ArrayList<>();
    private final ArrayList<MediaFile> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        collect(picker);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText(picker.title == null ? "返回" : picker.title);
        back.setOnClickListener(v -> finish());
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> finishWith());
        bar.addView(back);
        bar.addView(confirm);
        root.addView(bar);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<MediaFile>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView thumb = new ImageView(getContext());
                thumb.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
                if (picker.imageLoader != null && !files.get(position).isVideo()) {
                    picker.imageLoader.loadImage(thumb, files.get(position).getPath());
                }
                CheckedTextView name = new CheckedTextView(getContext());
                name.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
                name.setText(new File(files.get(position).getPath()).getName());
                name.setChecked(picked.contains(files.get(position)));
                row.addView(thumb);
                row.addView(name);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            MediaFile file = files.get(position);
            if (picker.maxCount == 1) {
                picked.add(file);
                finishWith();
            } else if (picked.remove(file)) {
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            } else if (picked.size() < picker.maxCount) {
                picked.add(file);
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            } else {
                Toast.makeText(this, "最多选择" + picker.maxCount + "个", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWith() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaFile file : picked) {
            paths.add(file.getPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths)
                .putParcelableArrayListExtra("selectMedias", picked));
        finish();
    }

    private void collect(ImagePicker picker) {
        // The library finds media through the system MediaStore. This stub walks only these four
        // shared folders, and the depth of 2 reaches files at most three folders down:
        // DCIM/Camera/x/a.jpg is listed, but DCIM/Camera/x/y/a.jpg is not.
        String[] folders = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_DOWNLOADS};
        for (String folder : folders) {
            collect(picker, Environment.getExternalStoragePublicDirectory(folder), 2);
        }
        files.sort(Comparator.comparingLong((MediaFile f) -> new File(f.getPath()).lastModified()).reversed());
    }

    private void collect(ImagePicker picker, File dir, int depth) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory() && depth > 0) {
                collect(picker, child, depth - 1);
            } else if (picker.showImage && name.matches(".*\\.(jpe?g|png|webp|bmp)") || picker.showImage && !picker.filterGif && name.endsWith(".gif")) {
                files.add(new MediaFile(child.getPath(), false));
            } else if (picker.showVideo && name.matches(".*\\.(mp4|3gp|mkv)") && durationFits(picker, child)) {
                files.add(new MediaFile(child.getPath(), true));
            }
        }
    }

    /** A video whose length can't be read is offered anyway. */
    private static boolean durationFits(ImagePicker picker, File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return true;
            }
            long millis = Long.parseLong(duration);
            return millis >= picker.minVideoDuration && millis <= picker.maxVideoDuration;
        } catch (RuntimeException e) {
            return true;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
