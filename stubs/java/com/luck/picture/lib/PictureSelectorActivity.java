// Stand-in for PictureSelector's picker screen: lists the files of the pictures (or movies) folder with check boxes (id picture_list) and returns the ticked ones with the "确定" button (id picture_ok).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    private final List<LocalMedia> medias = new ArrayList<>();
    private ListView listView;
    private int maxSelectNum;
    private int minSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mimeType = intent.getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        maxSelectNum = intent.getIntExtra(PictureSelectionModel.EXTRA_MAX, 9);
        minSelectNum = intent.getIntExtra(PictureSelectionModel.EXTRA_MIN, 0);

        List<String> names = new ArrayList<>();
        // Only this one folder's files are listed; PictureSelector queries the device's media
        // store instead.
        File dir = Environment.getExternalStoragePublicDirectory(
                mimeType == PictureMimeType.ofVideo() ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String type = typeOf(file, mimeType == PictureMimeType.ofVideo());
                if (type != null) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(file.getAbsolutePath());
                    media.setPictureType(type);
                    medias.add(media);
                    names.add(file.getName());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setId(PictureSelector.idOf(this, "picture_list"));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setId(PictureSelector.idOf(this, "picture_ok"));
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void done() {
        ArrayList<LocalMedia> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < medias.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(medias.get(i));
            }
        }
        if (selected.size() < minSelectNum) {
            Toast.makeText(this, "最少选择" + minSelectNum + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(PictureSelector.EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private static String typeOf(File file, boolean video) {
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (video) {
            switch (ext) {
                case "mp4":
                    return "video/mp4";
                case "3gp":
                    return "video/3gpp";
                case "webm":
                    return "video/webm";
                case "mkv":
                    return "video/x-matroska";
                default:
                    return null;
            }
        }
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            default:
                return null;
        }
    }
}
