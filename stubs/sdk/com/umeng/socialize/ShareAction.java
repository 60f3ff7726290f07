/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in: no platform app
 * is behind it. ShareAction is the share builder: open() shows a share board (an AlertDialog
 * listing the display list; choosing an entry calls the ShareBoardlistener), share() sends the
 * content to the platform and ends in the UMShareListener on the main thread: onResult(platform),
 * or onError when no platform was set.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Builds and starts a share, or opens the share board.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private final ShareContent content = new ShareContent();
    private ShareContent[] contentList = new ShareContent[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The platforms the share board lists, in order. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    /** Told the platform chosen on the board. */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withText(String text) {
        content.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        content.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        content.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content.media = image;
        return this;
    }

    /** Contents per platform of the display list; the with...() content is what share() sends. */
    public ShareAction setContentList(ShareContent... contents) {
        contentList = contents == null ? new ShareContent[0] : contents;
        return this;
    }

    /**
     * Opens the share board: a list of the display list's platforms; choosing one calls the
     * ShareBoardlistener.
     */
    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(list[which]), list[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Sends the content to the platform; the UMShareListener is told on the main thread.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (target == null) {
                    listener.onError(null, new IllegalStateException("no platform set"));
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
