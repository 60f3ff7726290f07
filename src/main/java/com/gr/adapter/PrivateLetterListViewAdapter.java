/*
 * Builds the rows of a private-message chat list. Each entry is shown in one of three ways,
 * checked in this order: a voice clip whose name contains ".amr", non-empty text, or a non-empty
 * image name. Voice and image files are looked up under FileUtils.SDPATH and, when missing,
 * fetched asynchronously from the OSS bucket through the shared oss client, which initOSS sets.
 * Image rows also add their local path to list_images, which is handed to
 * PrivateLetterShowPicActivity on tap. A single MediaPlayer plays every voice row.
 */
package com.gr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.gr.aliyun.ImageService;
import com.gr.aliyun.OssService;
import com.gr.aliyun.UIDisplayer;
import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.PrivateLetterShowPicActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.PrivateLetterGetAllListBean;
import com.gr.utils.FileUtil;
import com.gr.utils.FileUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.ImageUtil;
import com.gr.utils.LogUtils;
import com.gr.utils.TextHighlightUtils;
import com.gr.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 私信聊天适配器
 */
@SuppressLint("NewApi")
public class PrivateLetterListViewAdapter extends BaseAdapter {

    /**
     * One player shared by every row; playMusic stops and resets it first, so starting a clip ends
     * whatever clip was playing.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    //获取图片
    private ImageService imageService;

    //OSS基础服务，用于上传，下载，鉴权等基础操作
    private OssService ossService;
    private UIDisplayer UIDisplayer;

    /**
     * Row view types; getViewTypeCount returns 2, so these must stay 0 and 1 for the list's view
     * recycling.
     */
    final int IMVT_COM_MSG = 0;
    final int IMVT_TO_MSG = 1;
    private static final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    //imgEndPoint
    private static final String imgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";
    //accessKeyId
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    //accesskeySecret
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String bucket = "grjiujiu";
    //callbackAddress
    private static final String callbackAddress = "http://oss-demo.aliyuncs.com:23450";
    /**
     * Holds the client built by the most recent initOSS call. The constructor builds the
     * image-endpoint client first and the main-endpoint client second, so getView's downloads use
     * the main-endpoint client.
     */
    private OSS oss;


    private Context context;
    private List<PrivateLetterGetAllListBean.DataEntity.ListEntity> lists;
    private ImageLoader imageLoader;
    private ArrayList<String> list_images;

    private int voiceTime;
    /**
     * Counts distinct image paths added to list_images; a tapped image sends the value it holds at
     * click time.
     */
    private int imagePosition;
    /**
     * Set to the row position on each long press of a message's text.
     */
    private int positionTemp;

    /**
     * context is cast to Activity for UIDisplayer, so passing any other Context throws
     * ClassCastException.
     */
    public PrivateLetterListViewAdapter(Context context, List<PrivateLetterGetAllListBean.DataEntity.ListEntity> lists) {
        this.context = context;
        this.lists = lists;

        imageLoader = ImageLoader.getInstance();
        UIDisplayer = new UIDisplayer(null,null,(Activity) context);
        imageService = new ImageService(initOSS(imgEndpoint, bucket, UIDisplayer));
        ossService = initOSS(endpoint, bucket, UIDisplayer);
        ossService.setCallbackAddress(callbackAddress);
        list_images = new ArrayList<>();
    }

    /**
     * Uses 15-second connect and socket timeouts, up to 10 concurrent requests and 2 retries per
     * request. As a side effect it replaces the oss field with the new client.
     */
    public OssService initOSS(String endpoint, String bucket, UIDisplayer displayer) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(10);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        return new OssService(oss, bucket, displayer);
    }

    @Override
    public int getCount() {
        return (lists.size() > 0 ? lists.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        PrivateLetterGetAllListBean.DataEntity.ListEntity entity = lists.get(position);
        // An lr value of "1" means an incoming message drawn with the left layout; any other value
        // gets the right layout. A null lr throws NullPointerException.
        return entity.getLr().equals("1") ? IMVT_COM_MSG : IMVT_TO_MSG;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PrivateLetterGetAllListBean.DataEntity.ListEntity entity = lists.get(position);
        ViewHolder viewHolder = null;
        // 每次都重新创建条目视图
        View view = null;
        // view was set to null just above, so this branch always runs and a fresh row is inflated
        // for the item's view type.
        if (view == null) {
            int type = getItemViewType(position);
            switch (type) {
                case IMVT_COM_MSG:
                    view = LayoutInflater.from(context).inflate(R.layout.item_private_letter_left, null);
                    break;
                case IMVT_TO_MSG:
                    view = LayoutInflater.from(context).inflate(R.layout.item_private_letter_right, null);
                    break;
            }

            //初始化控件
            viewHolder = new ViewHolder();
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.civ_private_letter_headIcon);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_private_letter_time);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_private_letter_content);
            viewHolder.voice_time = (Button) view.findViewById(R.id.btn_private_letter_reTime);
            viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_private_letter_pic);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_private_letter_icon);
            viewHolder.tv_voiceTime = (TextView) view.findViewById(R.id.tv_private_letter_voice_time);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //设置填充数据
        viewHolder.tv_time.setText(TimeUtil.getDescriptionTimeFromTimestamp(Long.parseLong(entity.getAdd_time())));
        imageLoader.displayImage(entity.getAvatar(), viewHolder.circleImageView, ImageOptHelper.getAvatarOptions());

        // Voice takes precedence: a row with a voice name is never shown as text or image, even if
        // those fields are filled.
        if (entity.getVoice().contains(".amr")) {
            viewHolder.voice_time.setVisibility(View.VISIBLE);
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            // The download is asynchronous, so the row appears before the file is written. A tap
            // that comes first makes playMusic fail, and that failure is only printed. Failed
            // downloads are ignored.
            if (!FileUtils.isFileExist("/voices/" + lists.get(position).getVoice())) {
                LogUtils.i("语音文件不存在 下载");
                // The voice object key is the bare voice name. Image keys get an "images/" prefix.
                GetObjectRequest get = new GetObjectRequest(bucket, entity.getVoice());
                oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        InputStream inputStream = result.getObjectContent();
                        LogUtils.i("语音下载处理");
                        // position is read again when the callback runs, so the file name comes
                        // from whatever entry is at that index once the download finishes.
                        FileUtil.writeFile(context, FileUtils.SDPATH + "/voices/" + lists.get(position).getVoice(), inputStream);
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {

                    }

                });
            }
            // voice_time must be an integer string; it sets the button width and the label, e.g.
            // "10" becomes 10''.
            int voiceTime = Integer.parseInt(lists.get(position).getVoice_time());
            viewHolder.tv_voiceTime.setVisibility(View.VISIBLE);
            viewHolder.tv_voiceTime.setText(lists.get(position).getVoice_time() + "''");
            viewHolder.tv_content.setText("");

            //判断是发送消息还是接收消息设置语音按钮和声音图标位置
            if (lists.get(position).getLr().equals("1")) {//接收消息声音播放图标在右
                // The width is in pixels, at 5 px per second plus 80: a 10-second clip gives
                // 10*5+80 = 130 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(voiceTime * 5 + 80, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_private_letter_icon);
                viewHolder.voice_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
                viewHolder.voice_time.setCompoundDrawablePadding(5);
                viewHolder.voice_time.setLayoutParams(layoutParams);

            } else {//发送消息声音播放图标在左
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(voiceTime * 5 + 80, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_private_letter_icon);
                viewHolder.voice_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing, 0, 0, 0);
                viewHolder.voice_time.setCompoundDrawablePadding(5);
                viewHolder.voice_time.setLayoutParams(layoutParams);
            }
            // Plays the local copy under SDPATH/voices. The file is not checked for existence
            // here.
            viewHolder.voice_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getVoice().contains(".amr")) {
                        playMusic(FileUtils.SDPATH + "/voices/" + entity.getVoice());
                    }
                }
            });
        } else if (!entity.getContent().equals("")) {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            viewHolder.voice_time.setVisibility(View.GONE);
            // The text goes through TextHighlightUtils.getWeiBoContent before display, and any
            // compound drawable left on the view is cleared.
            viewHolder.tv_content.setText(TextHighlightUtils.getWeiBoContent(context, entity.getContent(), viewHolder.tv_content));
            viewHolder.tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            viewHolder.voice_time.setText("");
        } else if (!entity.getImage().equals("")) {
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
            final ViewHolder pictureHolder = viewHolder;
            // Created on the thread running getView, so the OSS callback can post the bitmap here
            // and have it set on the image view on that thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pictureHolder.iv_pic.setImageBitmap((Bitmap) msg.obj);
                }
            };
            //判断本地是否存在
            if (!FileUtils.isFileExist("/images/" + lists.get(position).getImage())) {
                //下载
                //阿里云下载图片
                LogUtils.i("进入下载图片");
                // Image objects live under the "images/" prefix in the bucket and are saved to
                // SDPATH/images under the same name.
                GetObjectRequest get = new GetObjectRequest(bucket, "images/" + lists.get(position).getImage());
                oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        InputStream inputStream = result.getObjectContent();
                        Bitmap bm_holder = null;
                        try {
                            // On IOException bm_holder stays null and the message below sets a
                            // null bitmap, which leaves the image view empty.
                            bm_holder = saveBit_ToBitmap(inputStream, lists.get(position).getImage());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        handler.obtainMessage(0, bm_holder).sendToTarget();
                        LogUtils.i("下载完成");
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("oss", serviceException.getErrorCode());
                            Log.e("oss", serviceException.getRequestId());
                            Log.e("oss", serviceException.getHostId());
                            Log.e("oss", serviceException.getRawMessage());
                        }
                    }

                });
            } else {
                LogUtils.i("进入本地读取图片");
                // A local file is decoded synchronously while the row is being bound.
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.SDPATH + "/images/" + lists.get(position).getImage());
                viewHolder.iv_pic.setImageBitmap(bitmap);
            }


            // The loop scans the whole list without stopping early. A path is added at most once,
            // and new paths go to the front, so the list is ordered newest-bound first.
            boolean isHave = false;
            for (int i = 0; i < list_images.size(); i++) {
                if (list_images.get(i).equals(FileUtils.SDPATH + "/images/" + lists.get(position).getImage())) {
                    isHave = true;
                }
            }
            if (!isHave) {
                list_images.add(0, FileUtils.SDPATH + "/images/" + lists.get(position).getImage());
                imagePosition++;
            }

            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动图片放大Activity
                    Intent intent = new Intent(context, PrivateLetterShowPicActivity.class);
                    // The counter is read when the image is clicked, so it holds the number of
                    // distinct images bound so far, not this row's index.
                    intent.putExtra("position", imagePosition);
                    intent.putExtra("name", lists.get(position).getImage());
                    intent.putStringArrayListExtra("imagesUri", list_images);
                    context.startActivity(intent);
                }
            });
        }

        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // view still runs.
        viewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                positionTemp = position;
                return false;
            }
        });

        return view;
    }


    /**
     * 播放本地语音
     * @param name 语音文件路径
     */
    private void playMusic(String name) {

        try {
            // reset returns the player to its idle state, which setDataSource requires. prepare
            // blocks until the file is ready. Any exception, such as a missing file, is printed
            // and playback does not start.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载后把拿到的inputStream保存成Bitmap方法
     *
     * @param inStream 下载得到的输入流
     * @param name 图片文件名
     * @return 保存后的图片
     * @throws IOException
     */
    public Bitmap saveBit_ToBitmap(InputStream inStream, String name) throws IOException {
        // Reads the whole download into memory in 1 KB chunks, then closes the network stream.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();

        String filepath = "/images/";
        filepath = FileUtils.SDPATH + filepath + name;
        byte[] data = outStream.toByteArray();
        // 本地写文件
        if (!FileUtils.fileIsExists(filepath)) {
            // 如果文件不存在
            File file = new File(filepath);
            // 打开文件输出流
            FileOutputStream fileOuputStream = new FileOutputStream(file);
            fileOuputStream.write(data);
            fileOuputStream.close();
        }
        Bitmap bitmap = ImageUtil.getBitmapByFile(context, filepath);
        return bitmap;
    }

    /**
     * The one holder class used for both layouts. Both layouts must contain every view ID looked
     * up in getView, or the setters throw NullPointerException.
     */
    private class ViewHolder {
        private CircleImageView circleImageView;
        private TextView tv_time;
        private TextView tv_content;
        private Button voice_time;
        private TextView tv_voiceTime;
        private ImageView iv_pic;
        private ImageView iv_icon;
    }
}
