/*
 * Shows the user's contributed works (video, audio and image-set items) in a RecyclerView, one row
 * per ContributionBean from the list given to setData. Each bind reads the bean and picks a
 * layout. A finished row shows file size and publish state. An in-progress row shows a progress
 * ring, speed and uploaded/total size. It then loads a thumbnail from the bean's stills URL or,
 * for a local record, from its file path. Multi-select state lives in selectMap, keyed by bean id,
 * and the checkbox is shown only while isShowCheck is true. Clicks on the row, the play button and
 * the progress ring are forwarded with the bound position to the registered OnMyWorkItemListener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.RoundProgressBar;
import com.elnenix.yangfan.http.bean.ContributionBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @desc: 我的作品列表适配器
 */
public class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Bytes per megabyte, held as a double so that sizes divided by it keep a fractional part for
     * the one-decimal "#.#" formats.
     */
    private double CONSTANS_1M = 1024 * 1024; //1M

    private List<ContributionBean> programBeanList = null;
    private Context mContext;

    /**
     * Upload status codes matched against ContributionBean.getStatus(); while a row is in progress
     * the same status value is also handed to RoundProgressBar.setState.
     */
    private final int UPLOAD_PAUSE = 0; //已暂停
    private final int UPLOAD_UPLOADING = 1; //上传中
    private final int UPLOAD_FINISHI = 2; //已上传成功
    private final int UPLOAD_ERROR = 3; //上传失败


    /**
     * Thumbnail width in pixels (40dp), computed once in the constructor and passed to
     * getResizedWidthImgUrl to request a resized stills image.
     */
    private int picwidth;


    /**
     * 是否显示可以多选
     */
    private boolean isShowCheck = false;
    private final String TIME_FORMAT = "%s-%s-%s %s:%s";//显示日期和时间
    private final String CHANNELNAME_FORMAT = "投稿给\"%s\"";//投稿的频道名称
    /**
     * Selected items keyed by ContributionBean id; binding only checks whether a key is present,
     * and the values are not read by this adapter.
     */
    public Map<String, Object> selectMap = new HashMap<>();

    private OnMyWorkItemListener myWorkItemListener;

    /**
     * Row callbacks; each position passed is the adapter position the row had when it was last
     * bound.
     */
    public interface OnMyWorkItemListener {
        //点击Item
        void onItemClick(View view, int position);

        /**
         * 播放或暂停播放
         *
         * @param position
         */
        void onPlayClick(int position);

        /**
         * 上传/暂停上传
         *
         * @param position
         */
        void onUploadClick(int position);

    }


    /**
     * Keeps the given list reference rather than a copy and redraws every row; null leaves the
     * adapter with zero items.
     */
    public void setData(List<ContributionBean> listBean) {
        this.programBeanList = listBean;
        if (listBean != null) {
            KLog.d("beanlist: " + listBean.size());
        }
        notifyDataSetChanged();
    }

    public void setOnMyWorkItemListener(OnMyWorkItemListener myWorkItemListener) {
        this.myWorkItemListener = myWorkItemListener;
    }

    /**
     * Returns null when no list is set or the position is at or past the end, so callers must
     * check the result.
     */
    public ContributionBean getMyWorkBean(int postion) {
        if (programBeanList != null && programBeanList.size() > postion) {
            return programBeanList.get(postion);
        }
        return null;
    }

    /**
     * Scans for the first bean whose recordkey equals the given key and rebinds only that row; if
     * no row matches, or no list is set, nothing is redrawn.
     */
    public void updateViewByKey(String recordkey) {
        if (programBeanList != null) {
            for (int i = 0; i < programBeanList.size(); i++) {
                ContributionBean bean = programBeanList.get(i);
                if (recordkey.equals(bean.getRecordkey())) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Grabs a representative frame from the media at the given path, returning null if the source
     * cannot be opened or decoded; the retriever is released in finally on both paths.
     */
    private Bitmap getVideoThumbnail(String uri) {
        KLog.d("filePath: " + uri);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        KLog.d("end");
        return bitmap;
    }

    public MyWorkAdapter(Context mContext) {
        this.mContext = mContext;
        // Needs the context to convert 40dp to pixels for the current screen density.
        picwidth = CommonUtil.dp2px(mContext, 40);
    }

    private String getUploadSize(int p, long vSize) {
        // p is a percentage (0-100) and vSize a byte count, and p * vSize is evaluated as a long
        // before dividing. Example: p=50, vSize=10485760 gives 524288000/100=5242880 bytes,
        // /1048576=5.0. The "#.#" format drops the trailing zero, so the result is "5M/10M".
        double uploadSize = p * vSize / 100 / CONSTANS_1M;
        double videototalSize = vSize / CONSTANS_1M;
        DecimalFormat df = new DecimalFormat("#.#");//保留一位小数
        String uploadSizeStr = df.format(uploadSize);
        String videoTotalSizeStr = df.format(videototalSize);

        KLog.d(String.format("%sM/%sM", uploadSizeStr, videoTotalSizeStr));
        return String.format("%sM/%sM", uploadSizeStr, videoTotalSizeStr);
    }

    /**
     * 组图上传时显示上传进度
     *
     * @param currentIndex
     * @param total
     * @return
     */
    private String getUploadIndexInfo(int currentIndex, int total) {
        // currentIndex is zero-based, so index 0 of 3 images shows " (1/3)"; the leading space
        // lets it follow the size text directly.
        return String.format(" (%s/%s)", currentIndex + 1, total);
    }

    /**
     * 获取文件大小
     *
     * @param size
     * @return
     */
    private String getFileSize(long size) {
        // Example: 1572864 bytes / 1048576 = 1.5, giving "1.5M"; a size of 0 gives "0M".
        double videototalSize = size / CONSTANS_1M;
        DecimalFormat df = new DecimalFormat("#.#");//保留一位小数
        String videoTotalSizeStr = df.format(videototalSize);
        return videoTotalSizeStr + "M";
    }

    /**
     * 将YYYYMMDDHHMM... 格式化成YYYY-MM-DD HH:MM
     *
     * @param time
     * @return
     */
    private String getFormatTime(String time) {
        // Null or anything shorter than 12 characters is returned unchanged; characters after the
        // twelfth are dropped.
        if (time == null || time.length() < 12) {
            return time;
        }
        String t;

        String y;
        String m;
        String d;
        String h;
        String mn;

        // Fixed offsets: characters 0-3 year, 4-5 month, 6-7 day, 8-9 hour, 10-11 minute, joined
        // by TIME_FORMAT as "y-m-d h:mn".
        y = time.substring(0, 4);
        m = time.substring(4, 6);
        d = time.substring(6, 8);
        h = time.substring(8, 10);
        mn = time.substring(10, 12);

        t = String.format(TIME_FORMAT, y, m, d, h, mn);
        return t;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = inflate(parent, R.layout.item_mywork);
        SubsribeHolder holder = new SubsribeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        // Adapter positions map one-to-one to list indexes through getSubscribePosition.
        int innerPosirion = getSubscribePosition(postion);
        onBindSubscripView((SubsribeHolder) viewHolder, innerPosirion);
    }


    @Override
    public int getItemCount() {
        return programBeanList != null ? programBeanList.size() : 0;
    }

    /**
     * 我的订阅view
     *
     * @param holder
     * @param position
     */
    private void onBindSubscripView(SubsribeHolder holder, final int position) {
        KLog.d("start: " + position);


        ContributionBean bean = programBeanList.get(position);
        //1、是否显示选择框 false不显示，true显示
        if (isShowCheck) {
            // Checkbox visibility and its on/off image are both set on every bind because holders
            // are recycled; otherwise a reused row would keep the previous item's state.
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.GONE);
        }

        if (selectMap.containsKey(bean.getId())) {
            holder.imgSelect.setImageResource(R.drawable.ic_select_on);
        } else {
            holder.imgSelect.setImageResource(R.drawable.ic_select_off);
        }

        if (bean != null) {

            holder.tvDescr.setText(bean.getName());

            holder.tvChannelInfo.setText(String.format(CHANNELNAME_FORMAT, bean.getChannelName()));
            holder.tvTime.setText(getFormatTime(bean.getContributeTime()));
            try {
                // vLength is a string of seconds. A missing or non-numeric value is logged, and
                // the play time is cleared.
                int second = Integer.valueOf(bean.getvLength()); //单位：秒
                // Seconds become milliseconds and are formatted as mm:ss, or h:mm:ss from one hour
                // on.
                holder.tvPlayTime.setText(MyWorkAdapter.GetFormatTime(second * 1000));
            } catch (Exception e) {
                KLog.d("vLength error: " + e.getMessage());
                holder.tvPlayTime.setText("");
            }


            // A bean counts as finished when its status is UPLOAD_FINISHI or when it has no
            // recordkey; only rows with a recordkey and another status get the progress layout.
            if (bean.getStatus() == UPLOAD_FINISHI || TextUtils.isEmpty(bean.getRecordkey())) {
                //已上传成功
                holder.progressBar.setVisibility(View.GONE);
                holder.tvUploadState.setVisibility(View.VISIBLE);
                holder.tvSpeed.setVisibility(View.GONE);
                holder.tvSize.setVisibility(View.GONE);
                holder.tvVsize.setVisibility(View.VISIBLE);
                // Shows vSize, falling back to size when vSize is 0.
                if (bean.getvSize() != 0) {
                    holder.tvVsize.setText(getFileSize(bean.getvSize()));
                } else {
                    holder.tvVsize.setText(getFileSize(bean.getSize()));
                }

                // publishState 2 is shown as not yet published; any other value is shown as
                // published.
                if (bean.getPublishState() == 2) {
                    holder.tvUploadState.setText("未发布");
                } else {
                    holder.tvUploadState.setText("已发布");
                }
            } else {
                // Progress layout: the ring, speed and uploaded/total views are shown and the
                // finished-state views hidden.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tvUploadState.setVisibility(View.GONE);
                holder.tvVsize.setVisibility(View.GONE);
                holder.tvSpeed.setVisibility(View.VISIBLE);
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(bean.getProgress());

                holder.progressBar.setState(bean.getStatus());
                // In the error state the speed is blanked, and a toast with the bean's description
                // appears each time this row is bound while desp is non-empty.
                if (bean.getStatus() == UPLOAD_ERROR) {
                    holder.tvSpeed.setText("");//传输速度
                    holder.tvSize.setText("上传失败");
                    if (!TextUtils.isEmpty(bean.getDesp())) {
                        ToastUtil.showToast(bean.getDesp());
                    }
                } else {
                    holder.tvSpeed.setText(bean.getSpeed());//传输速度

                    // Subtypes "1" (video) and "2" (audio) show bytes sent against the total.
                    // Subtype "3" (image set) also appends which image is being sent. Example:
                    // progress 50, size 5242880, index 1 of 4 gives "2.5M/5M (2/4)". Other
                    // subtypes leave the size text as it was.
                    switch (bean.getvSubType()) {
                        case "1"://视频
                        case "2"://音频
                            holder.tvSize.setText(getUploadSize(bean.getProgress(), bean.getSize()));
                            break;
                        case "3"://图集
                            holder.tvSize.setText(getUploadSize(bean.getProgress(), bean.getSize()) +
                                    getUploadIndexInfo(bean.getUploadIndex(), bean.getUploadsize()));
                            break;
                    }
                }

            }


            // Remote stills take priority: the raw URL is stored as a tag on the image view and a
            // copy resized to picwidth is loaded.
            if (!TextUtils.isEmpty(bean.getStills())) {
                //如果图片不为空，则直接使用
                KLog.d("loadLocalBmp step-----3");
                holder.tvIcon.setTag(R.id.mywork_icon, bean.getStills());
                ImageProcessHelper.loadMiddleImg(holder.tvIcon
                        , ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), picwidth));
            } else {
                // Without stills, any pending Glide request and the old drawable are cleared first
                // so a recycled row does not show another item's image; a local thumbnail is then
                // loaded only for records with a recordkey.
                Glide.clear(holder.tvIcon);
                holder.tvIcon.setImageDrawable(null);
                if (!TextUtils.isEmpty(bean.getRecordkey())) {
                    switch (bean.getvSubType()) {
                        case "1"://视频
                            String filepath = bean.getFilepath();
                            showLocalVedioThumbnail(holder.tvIcon, filepath);
                            break;
                        case "2"://音频
                            break;
                        case "3"://图集
                            //显示本地第一张图集
                            showLocalImageView(holder.tvIcon, bean.getFilepath());
                            break;
                    }
                }
            }

        }

        // Tapping the ring asks the listener to start or pause this item's upload.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWorkItemListener != null) {
                    myWorkItemListener.onUploadClick(position);
                }
            }
        });

        // Video and audio rows show their duration, and audio also replaces the thumbnail with a
        // fixed background. Image sets hide the duration and play icon. They show an "N张图片" badge
        // only when the set holds more than one image.
        switch (bean.getvSubType()) {
            case "1":
                holder.tvPlayBtn.setImageResource(R.drawable.contribt_vedio_icon_selector);
                holder.multiView.setVisibility(View.GONE);
                holder.tvPlayTime.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.tvPlayBtn.setImageResource(R.drawable.contribt_audio_icon_selector);
                holder.tvIcon.setImageResource(R.drawable.contri_audio_bg);
                holder.multiView.setVisibility(View.GONE);
                holder.tvPlayTime.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.tvPlayTime.setVisibility(View.GONE);
                holder.tvPlayBtn.setImageDrawable(null);
                if (bean.getUploadsize() > 1) {
                    holder.multiView.setVisibility(View.VISIBLE);
                    holder.multiTv.setText(bean.getUploadsize() + "张图片");
                } else {
                    holder.multiView.setVisibility(View.GONE);
                }
                break;
        }
        holder.tvPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWorkItemListener != null) {
                    myWorkItemListener.onPlayClick(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWorkItemListener != null) {
                    myWorkItemListener.onItemClick(v, position);
                }
            }
        });
        KLog.d("end");
    }


    private void showLocalVedioThumbnail(ImageView imageView, String url) {
        try {
            // Loads through the application context, so the request is not tied to an activity's
            // lifecycle; any exception is logged and the image view is left as it was.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(url).placeholder(R.drawable.img_loading_m)
                    .error(R.drawable.img_load_fail_m)
                    .crossFade()
                    .into(imageView);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    private void showLocalImageView(ImageView imageView, String url) {
        try {
            // Loads the image-set file path the same way as the video thumbnail, with the same
            // placeholder and error images.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.img_loading_m)
                    .error(R.drawable.img_load_fail_m)
                    .crossFade()
                    .into(imageView);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    private View inflate(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    private int getSubscribePosition(int realPosition) {
        // Identity mapping: every adapter position is used as the list index unchanged.
        return realPosition;
    }


    private static String GetFormatTime(int time) {
        // Elapsed milliseconds are formatted directly, independent of any time zone.
        long s = time / 1000;
        if (s >= 3600) {
            // Example: 3725000 ms gives s=3725, shown as "1:02:05"; 125000 ms gives "02:05", with
            // minutes zero-padded below an hour.
            return String.format(Locale.getDefault(), "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 设置是否显示多选框
     *
     * @param showCheck
     */
    public void setShowCheck(boolean showCheck) {
        // Only stores the flag; rows change when the caller triggers a rebind such as
        // notifyDataSetChanged.
        isShowCheck = showCheck;
    }

    /**
     * 设置选中的map
     *
     * @param selectMap
     */
    public void setSelectMap(Map<String, Object> selectMap) {
        // Uses the caller's map directly, so later changes to it show up on the next bind.
        this.selectMap = selectMap;
    }

    /**
     * 我的订阅view holder
     */
    private class SubsribeHolder extends RecyclerView.ViewHolder {

        ImageView tvIcon;
        TextView tvDescr;
        TextView tvSpeed;
        RoundProgressBar progressBar;
        TextView tvSize;
        TextView tvChannelInfo;
        TextView tvTime;
        ImageView tvPlayBtn;
        TextView tvUploadState;
        ImageView imgSelect;
        TextView tvPlayTime;
        TextView tvVsize;
        View multiView;
        TextView multiTv;

        /**
         * Looks up each child view once per holder so binding does not search the hierarchy again;
         * tvIcon and tvPlayBtn are ImageViews despite their prefix.
         */
        public SubsribeHolder(View itemView) {
            super(itemView);
            tvIcon = itemView.findViewById(R.id.mywork_icon);
            tvDescr = itemView.findViewById(R.id.mywork_title);
            tvSpeed = itemView.findViewById(R.id.mywork_uploadspeed);
            progressBar = itemView.findViewById(R.id.mywork_progress);
            tvSize = itemView.findViewById(R.id.mywork_size);
            tvChannelInfo = itemView.findViewById(R.id.mywork_channelinfo);
            tvTime = itemView.findViewById(R.id.mywork_time);
            tvPlayBtn = itemView.findViewById(R.id.mywork_play_btn);
            tvUploadState = itemView.findViewById(R.id.mywork_uploadstate);
            imgSelect = itemView.findViewById(R.id.contribt_img_select);
            tvPlayTime = itemView.findViewById(R.id.mywork_totaltime);
            tvVsize = itemView.findViewById(R.id.mywork_vsize);
            multiView = itemView.findViewById(R.id.mywork_multilayout);
            multiTv = itemView.findViewById(R.id.mywork_multitv);
        }


    }
}
