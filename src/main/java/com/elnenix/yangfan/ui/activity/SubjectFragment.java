/*
 * Shows a subject page as one mixed RecyclerView list: cover and description rows, a label bar,
 * column sections that can grow page by page, and a comment thread with its hint rows. BizSubject
 * is created with the fragment's handler, does the loading, and reports back through messages that
 * handleFragmentMessage turns into adapter updates and calls on the hosting SubjectDetailActivity.
 * Rows live twice, in bizSubject.getRawBeanList() and in the adapter's own dataList, so column
 * inserts, removals and updates must change both lists at the same indexes. Scroll listeners pause
 * and resume image loading, pick which fully visible video row plays, and finish two-step jumps to
 * a label's position.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.adapter.viewHolder.MyURLSpan;
import com.galnefen.topic.adapter.viewHolder.ShortVideoCommentViewHolder;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.helper.IMCommentCacheHelper;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.galnefen.topic.ui.CommentDetailActivity;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.FlowLayout.FlowTagLayout;
import com.elnenix.library.FlowLayout.OnInitSelectedPosition;
import com.elnenix.library.FlowLayout.OnTagSelectListener;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubject;
import com.elnenix.yangfan.ui.viewholder.AudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InvitationViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewNewHolder;
import com.elnenix.yangfan.ui.viewholder.RowDataBigViewHolder;
import com.elnenix.yangfan.ui.viewholder.RowDataSmallViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.UncompDataViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoSmallPicHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubjectFragment extends SwipeToLoadFragmt {

	/**
	 * Request code for CommentDetailActivity; onActivityResult matches it to refresh the comment
	 * row that was changed on the detail screen.
	 */
	private static final int REQUEST_COMMENTDETAIL_CODE = 10002;		// 请求评论详情

	/**
	 * Created in onCreate with mHandler, so every load, send and count result comes back as a
	 * message to handleFragmentMessage.
	 */
	private BizSubject bizSubject = null;
	/**
	 * Created in onActivityCreated; holds its own copy of the row list, which the message handlers
	 * keep in step with bizSubject's list.
	 */
	private SubjectContentListAdapter adapter = null;
	private String id = "";
	/**
	 * Set by moveToPosition when the target row is below the visible window; onScrolled then does
	 * the second, aligning scroll once and clears it.
	 */
	private boolean needMove = false;
	/**
	 * Adapter index that the pending second scroll should bring to the top; -1 when no jump is
	 * pending.
	 */
	private int skipToPos = -1;

	/**
	 * Handles praise requests for the subject's topic; its praise result arrives as
	 * CODE_OPERATEMSG_PRAISE.
	 */
	private BizGalnefenTopic bizGalnefenTopic = null;

	//点赞与回复点击事件
	private CommentAdapter.OnItemClickListener onTopicCommentItemClickListener = new CommentAdapter.OnItemClickListener() {
		@Override
		public void onDetailClick(MsgBean msgBean) {
			// Started for a result so that replies and praises made on the detail screen can be
			// copied back into this list in onActivityResult.
			Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
			intent.putExtra("key_detail_data", msgBean);
			intent.putExtra("key_enable_comment", bizSubject.enableComment());
			intent.putExtra("key_content_share_data",
					getShareData());//评论内容，分享参数
			startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
		}

		@Override
		public void onLoadHeadData() {

		}

		@Override
		public void onErrorClick(String errorMsg) {

		}

		@Override
		public void onUserHeadIconClick(Context context, String userId, boolean isChannel) {
			// An empty user id does nothing. Channel heads open the channel page. Otherwise a
			// logged-in user goes to their own page or to the other user's page, and a guest goes
			// to login.
			if (TextUtils.isEmpty(userId)) {
				return;
			}
			if(isChannel) {
				GotoActivityHelper.gotoChannelDetailAcitivity(context, userId);
				return;
			}
			if(BizLogin.isLogin()) {
				if(BizLogin.getUserId().equals(userId)) {
					GotoActivityHelper.gotoUserMineActivity(userId, getActivity());
				} else {
					GotoActivityHelper.gotoUserFriendsActivityByYFId(userId, getActivity());
				}
			} else {
				GotoActivityHelper.gotoLoginActivity(getActivity());
			}
		}

		@Override
		public void onPraise(MsgBean msgBean) {
			// A guest tap is ignored silently. When the certification setting reads "1", a user
			// with no stored phone number gets the bind dialog and the praise is not sent.
			if(!BizLogin.isLogin()){
				return;
			}
			String configAuth = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
			if(TextUtils.equals(configAuth, "1")) {
				if(checkIsBindPhone()) {
					return;
				}
			}
			// The request asks for the opposite of the current state: a praised message is
			// un-praised and an unpraised one is praised. The list is only updated when the result
			// message arrives.
			if (bizGalnefenTopic != null) {
				boolean isChange = !msgBean.isPraised();
				bizGalnefenTopic.praiseOperate(bizSubject.getTopicid(), msgBean.getMsgid(), isChange);
			}
		}

		@Override
		public void onCommentShare(Context context, MsgBean bean) {
			//分享
			GotoActivityHelper.gotoCommentQRCodeActivity(context, bean,getShareData());
		}
	};

	/**
	 * Intentionally empty; the list is wired up in onActivityCreated.
	 */
	@Override
	protected void initView(View rootView) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any other use of bizSubject, because later lifecycle methods and the
		// listeners all call it.
		bizSubject = new BizSubject(mHandler);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments the id stays the empty string and is still passed to bizSubject.
			id = bundle.getString(SubjectDetailActivity.SUBJECT_ID);
		}
		bizSubject.setSubjectId(id);
		KLog.d("subject id="+id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written so onActivityCreated can read the same id back after the fragment is recreated.
		outState.putString(SubjectDetailActivity.SUBJECT_ID, id);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		KLog.d();
		super.onActivityCreated(savedInstanceState);
		// Restores only the field; bizSubject still uses the id that onCreate gave it from the
		// arguments.
		if (savedInstanceState != null) {
			id = savedInstanceState.getString(SubjectDetailActivity.SUBJECT_ID);
		}
		// The request is sent before the adapter exists; its result comes back later as a handler
		// message, and that handler uses the adapter.
		bizSubject.getSpecialContent();
		adapter = new SubjectContentListAdapter(getActivity());
		adapter.setTopicCommentClickListener(onTopicCommentItemClickListener);
		// The scroll listeners below cast the layout manager to LinearLayoutManager, so any
		// replacement must extend it.
		WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(adapter);
		//移出窗口时释放视频
		mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// Rows with a player release it when they scroll off screen. A player in full
				// screen is kept, so leaving the row does not stop full-screen playback. Errors
				// from release are ignored.
				GalnefenVideoView videoView = view.findViewById(R.id.galnefen_video_view);
				if (videoView != null) {
					if (!videoView.isFullScreen()) {
						try {
							videoView.release();
						} catch (Exception e) {
						}
					}
				}
			}
		});
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Image loading pauses while the list is dragged or settling and resumes once it
				// stops, so binds during a fling do not start image requests.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					KLog.d("SCROLL_STATE_IDLE");
					try {
						GlideHelper.resumeGlide(mActivity);
					} catch (Exception e) {

					}
				} else
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					KLog.d("SCROLL_STATE_DRAGGING");
					GlideHelper.pauseGlide(mActivity);
				} else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
					KLog.d("SCROLL_STATE_SETTLING");
					GlideHelper.pauseGlide(mActivity);
				}
				// On each stop, measures what percent of every visible row's height lies inside
				// the list, then lets the adapter pick a video row to play.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					try{
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
						int i, firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
						int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
						float area = 0f;
						float[] dataAreas = new float[lastPosition - firstPosition + 1];
						List<String> dataPstion = new ArrayList<>();
						for (i = firstPosition; i <= lastPosition; i++) {
							RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
							View view = viewHolder.itemView;
							int[] location = new int[2];
							int[] recyclerViewLocation = new int[2];
							view.getLocationOnScreen(location);
							recyclerView.getLocationOnScreen(recyclerViewLocation);
							// Top edge of the row relative to the list; a negative value means the
							// row is cut off at the top.
							int top = location[1] - recyclerViewLocation[1];
							if (top < 0) {
								// The arithmetic is integer before it is stored as a float. Height
								// 400 and top -100 give 300*100/400 = 75; a row with 1 pixel
								// hidden gives 399*100/400 = 99, so it does not count as fully
								// visible.
								area = (view.getHeight() + top) * 100 / view.getHeight();
								dataAreas[i - firstPosition] = area;
								dataPstion.add(i + "");

							} else if (view.getHeight() + top < recyclerView.getHeight()) {
								// A row that fits entirely inside the list counts as exactly 100,
								// the only value judgeIsVideo accepts.
								area = 100;
								dataAreas[i - firstPosition] = area;
								dataPstion.add(i + "");

							} else {
								// Row cut off at the bottom: list height 1000, top 800 and row
								// height 400 give 200*100/400 = 50.
								area = (recyclerView.getHeight() - top) * 100 / view.getHeight();
								dataAreas[i - firstPosition] = area;
								dataPstion.add(i + "");
							}
						}
						Log.e("TAG4567", dataAreas + "");
						Log.e("TAG4567", dataPstion + "");
						// dataAreas and dataPstion hold the same rows in the same order, so index
						// i in one matches index i in the other.
						adapter.judgeIsVideo(dataAreas,dataPstion);
					}catch (Exception e){

					}

				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager linearLayoutManager =(LinearLayoutManager)recyclerView.getLayoutManager();
				int position = linearLayoutManager.findFirstVisibleItemPosition();
				// Index of the first row after the label bar in the adapter, as computed by
				// bizSubject.
				int labelPostion = bizSubject.getLabelPosition();
				KLog.d("postion: "+position);
				// 主题内容的索引>= labelPostion 的时候显示 up 按钮
				if (position >= labelPostion) {
					((SubjectDetailActivity)getActivity()).showTopImageView(true);
				} else {
					((SubjectDetailActivity)getActivity()).showTopImageView(false);
				}
				// Second step of moveToPosition. Once scrollToPosition has brought the target into
				// view, its child index is skipToPos minus the first visible position; with
				// skipToPos 20 and first visible 15 that is child 5, and scrolling by its top puts
				// it at the top of the list.
				if(needMove) {
					needMove = false;
					int n = skipToPos - linearLayoutManager.findFirstVisibleItemPosition();
					// When the target is still not laid out as a child, the alignment is skipped;
					// needMove is already cleared, so no retry happens.
					if(n >= 0 && n < mRecyclerView.getChildCount()){
						int top = mRecyclerView.getChildAt(n).getTop();
						mRecyclerView.scrollBy(0, top);
					}
				}
			}
		});
		showLoadingViewPage();
	}

	//滑到定位位置（一个具体position）
	private void moveToPosition(int postion) {
		skipToPos = -1;
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
		int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
		int lastItem = linearLayoutManager.findLastVisibleItemPosition();
		if (postion <= firstItem) {
			mRecyclerView.scrollToPosition(postion);
		} else if (postion <= lastItem) {
			int top = mRecyclerView.getChildAt(postion - firstItem).getTop();
			mRecyclerView.scrollBy(0, top);
		} else {
			mRecyclerView.scrollToPosition(postion);
			needMove = true;
			skipToPos = postion;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the base class's pending refresh and load-more requests once the view is gone.
		cancelRefreshRequest();
		cancelLoadMoreRequest();
	}

	@Override
	public void onLoadMore() {
		// Only asks for the next comment page while bizSubject reports more; the result is
		// MSG_GET_MORE_SUCC or MSG_GET_MORE_FAIL.
		if (bizSubject != null && bizSubject.isMoreData()) {
			bizSubject.getMoreChatList();
		}
	}

	@Override
	public void onRefresh() {
		if (bizSubject != null) {
			// Pull-to-refresh reloads the whole subject; on success setData replaces every row,
			// comments included.
			bizSubject.getSpecialContent();
		}
	}

	@Override
	protected void handleFragmentMessage(Message msg) {
		super.handleFragmentMessage(msg);
		// Messages can arrive after the activity has started finishing; they are dropped, because
		// each case touches the activity or its views.
		if (msg == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		switch (msg.what) {
			// 专题内容获取成功
			case BizSubject.MSG_GET_CONTENT_SUCC:
				// Created only here, because the topic id is known only once the subject content
				// has loaded. Until then bizGalnefenTopic is null, so praise taps and message 4104 do
				// nothing.
				bizGalnefenTopic = new BizGalnefenTopic(mHandler, bizSubject.getTopicid());
				// Stops the refresh indicator before the host activity's title, favorite, share
				// and comment controls are updated from the loaded subject.
				cancelRefreshingUI();
				((SubjectDetailActivity)getActivity()).showTitleAndBottom(true);
				((SubjectDetailActivity)getActivity()).updateTitle(bizSubject.getTitle(), bizSubject.getChannelId());
				((SubjectDetailActivity)getActivity()).updateFavoriteStatus(bizSubject.isCollected());
				((SubjectDetailActivity)getActivity()).updateShareBtn(bizSubject.hasSharaData());
				((SubjectDetailActivity)getActivity()).enableComment(bizSubject.enableComment());//评论是否显示隐藏
				// The adapter copies the row references into its own list; from here on both lists
				// must be changed together.
				adapter.setData(bizSubject.getRawBeanList());
				showDataPage();
				bizSubject.initClickBehaviorBean();//要主题成功才能发送其他事件
				break;

			// 专题内容获取失败
			case BizSubject.MSG_GET_CONTENT_FAIL:
				cancelRefreshingUI();
				if (mDefaultPage != null) {
					// Fallback text used when the failure message carries no string.
					String hint = "接口调用失败";
					if (msg.obj != null) {
						hint = (String) msg.obj;
					}
					// The retry click repeats the same full-content request.
					mDefaultPage.showErrorViewOrToastError(hint, hint);
					mDefaultPage.setErrorViewClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bizSubject.getSpecialContent();
						}
					});
				}
				break;
			// 加载评论
			case BizSubject.MSG_GET_COMMENT_SUCC:
				// The true argument asks for the first comment page; MSG_GET_MORE_SUCC passes
				// false for later pages.
				List<BizSubject.RawBean> listA = bizSubject.getCommentList(true);
				int total = bizSubject.getTotalCount();
				//评论数与表情数更新
				((SubjectDetailActivity)getActivity()).updateCommentCount(total);
				// With comments, they are appended, and when no more pages remain an all-comments
				// hint row is added at the end. With none, a no-comments hint goes into the
				// comment slot at getCountBeforeComment.
				if (listA != null && listA.size() > 0) {
					adapter.addData(listA);
					// 有更多数据可以加载
					if (bizSubject.isMoreData()) {
						swipeToLoadLayout.setLoadMoreEnabled(true);
					} else {
						swipeToLoadLayout.setLoadMoreEnabled(false);
						adapter.appOneData(bizSubject.getAllCommentHint());
					}
				} else {
					// 没有评论
					swipeToLoadLayout.setLoadMoreEnabled(false);
					adapter.updateComment(bizSubject.getNoCommentHint(), bizSubject.getCountBeforeComment());
				}
				break;

			case BizSubject.MSG_GET_COMMENT_FAIL:
				showToast("评论获取失败!");
				//底部加载完成
				swipeToLoadLayout.setLoadingMore(false);
				// The error hint takes the same slot the no-comments hint would use, so a later
				// success can replace it there.
				adapter.updateComment(bizSubject.getCommentErrorHint(), bizSubject.getCountBeforeComment());
				break;
			// 加载更多
			case BizSubject.MSG_GET_MORE_SUCC:
				// addData removes a trailing hint row of type 1007 before appending, so the hint
				// does not end up between two pages.
				adapter.addData(bizSubject.getCommentList(false));

				if (bizSubject.isMoreData()) {
					swipeToLoadLayout.setLoadingMore(false);
					swipeToLoadLayout.setLoadMoreEnabled(true);
				} else {
					swipeToLoadLayout.setLoadingMore(false);
					swipeToLoadLayout.setLoadMoreEnabled(false);
					adapter.appOneData(bizSubject.getAllCommentHint());
				}
				break;
			// 加载更多失败
			case BizSubject.MSG_GET_MORE_FAIL:
				showToast("获取更多评论失败!");
				swipeToLoadLayout.setLoadingMore(false);
				break;
			// 发送评论成功
			case BizSubject.MSG_SEND_COMMENT_SUCC:
				//插入列表
				adapter.insertSendingComment(bizSubject.getSendingComment(),
						bizSubject.getIndexOfSendingComment());
				// Counted only after the row is in the list, so the total passed to the activity
				// includes the new comment.
				bizSubject.addSentCount();
				//评论数与表情数更新
				((SubjectDetailActivity)getActivity()).updateCommentCount(bizSubject.getTotalCount());
				//列表滚动到评论
				localToSendingComment();
				// Cleared after the row is inserted and scrolled to, since insertSendingComment
				// and localToSendingComment still read it.
				bizSubject.setTopicSendingMsg(null);//清掉当前发送的表情或文字
				// 内容校验通过才算完成评论任务
				if(IMCommentCacheHelper.checkContent()) {
					CreditsTaskHelper.doTask(TaskType.comments);
				}
				break;
			// 发送评论失败
			case BizSubject.MSG_SEND_COMMENT_FAIL:
				showToast("评论发送失败");
				break;
			// 专题已不存在
			case BizSubject.MSG_GET_CONTENT_FAIL_DELETED:
				showToast("专题已不存在");
				// The page cannot be shown without the subject, so the host activity closes.
				getActivity().finish();
				break;
			case BizSubject.MSG_UPDATE_COMMENT_COUNT:
				//评论数量
				((SubjectDetailActivity)getActivity()).updateCommentCount(bizSubject.getTotalCount());
				break;
			case BizGalnefenTopic.CODE_OPERATEMSG_PRAISE:
				//点赞或取消点赞成功后通知界面更新点赞状态
				if (bizGalnefenTopic != null) {
					// The search for the praised message starts at the first comment slot; the
					// stored message id is cleared afterwards, so a repeated message finds
					// nothing.
					int position = bizSubject.getCountBeforeComment();
					adapter.updatePraiseStatus(position, bizGalnefenTopic.getCurPraiseMsgId());
					bizGalnefenTopic.clearCurPraiseMsgId();
				}
				break;
			// 刷新栏目内容
			case BizSubject.COLUMN_NOTIFY:
				// The bundle carries strings only: arg1 is the start index, arg2 the row count,
				// arg3 marks an in-place update, position is an index to remove, and columnId is
				// the column that changed. Any parse or index error is caught and the whole
				// message is ignored.
				try {
					Bundle bundle  = msg.getData();
					String newColumnId  = bundle.getString("columnId");
					String pos2  = bundle.getString("arg3");
					// Empty arg1 or arg2 leave pos and size at 0, so an update message without
					// arg1 changes row 0.
					int pos  = 0;
					int size  = 0;
					String pos1  = bundle.getString("arg1");
					String siz  = bundle.getString("arg2");
					if(!TextUtils.isEmpty(pos1)){
						pos = Integer.parseInt(bundle.getString("arg1"));
					}
					if(!TextUtils.isEmpty(siz)){
						size = Integer.parseInt(bundle.getString("arg2"));
					}
					String position1 = bundle.getString("position");
					// arg3 为空时插入或移除栏目内容，否则更新对应位置
					if(TextUtils.isEmpty(pos2)){
						if(!TextUtils.isEmpty(pos1)&&!TextUtils.isEmpty(siz)){
							// Before the rows are copied in, every index saved in another column's
							// load-more row and in each label is shifted past the insert. With pos
							// 10 and size 8, a saved index 15 becomes 23, while 10 stays 10
							// because the test is strictly greater.
							for (int i = 0; i < bizSubject.getRawBeanList().size(); i++) {
								// 1004 和 1012是分隔作用，不是数据
								if(bizSubject.getRawBeanList().get(i).rawData instanceof SubjectDataBean.LoadMoreBean) {
									SubjectDataBean.LoadMoreBean data = (SubjectDataBean.LoadMoreBean)bizSubject.getRawBeanList().get(i).rawData;
									if(data!=null) {
										// 如果不是这个栏目内容的修改  ,并且index在当前options的pos 之后
										if (!TextUtils.equals(newColumnId, data.getColumnId()) && data.getPosition() > pos) {
											((SubjectDataBean.LoadMoreBean)bizSubject.getRawBeanList().get(i).rawData).setPosition(((SubjectDataBean.LoadMoreBean)bizSubject.getRawBeanList().get(i).rawData).getPosition()+size);
										}
									}
								}
								// Rows of raw type 1003 carry the list of labels that
								// LabelViewHolder shows; each label keeps the adapter index that a
								// tap jumps to.
								if(bizSubject.getRawBeanList().get(i).rawType == 1003){
									List<SubjectDataBean.LabelBean> listLabel = (List<SubjectDataBean.LabelBean>)bizSubject.getRawBeanList().get(i).rawData;
									if(listLabel!=null && listLabel.size()>0){
										for (int j = 0; j < listLabel.size();j++) {
											int position3 = listLabel.get(j).getPosition();
											if(position3>pos){
												((List<SubjectDataBean.LabelBean>)bizSubject.getRawBeanList().get(i).rawData).get(j).setPosition(position3+size);
											}
										}
									}
								}
							}
							// 批量插入数据
							for (int k = 0; k < size; k++) {
								adapter.addDataIndex(bizSubject.getRawBeanList().get(pos + k), pos + k);
							}
							// Reset to the last index of bizSubject's list after every insert.
							bizSubject.indexOfComment = bizSubject.getRawBeanList().size() - 1;
							Log.e("TAGhhh",pos+"--"+size );
							adapter.notifyItemRangeInserted(pos, size);
						}
						if(!TextUtils.isEmpty(position1)){
							// 移除该位置的数据，其后的位置前移
							int removePos = Integer.parseInt(position1);
							BizSubject.RawBean removedBean = bizSubject.getRawBeanList().remove(removePos);
							adapter.removeIndex(removedBean, removePos);
							adapter.notifyItemRemoved(removePos);
							for (int i = 0; i < bizSubject.getRawBeanList().size(); i++) {
								if(bizSubject.getRawBeanList().get(i).rawData instanceof SubjectDataBean.LoadMoreBean) {
									SubjectDataBean.LoadMoreBean data = (SubjectDataBean.LoadMoreBean)bizSubject.getRawBeanList().get(i).rawData;
									if(data!=null) {
										if (!TextUtils.equals(newColumnId, data.getColumnId()) && data.getPosition() > removePos) {
											((SubjectDataBean.LoadMoreBean)bizSubject.getRawBeanList().get(i).rawData).setPosition(((SubjectDataBean.LoadMoreBean)bizSubject.getRawBeanList().get(i).rawData).getPosition()-1);
										}
									}
								}
								if(bizSubject.getRawBeanList().get(i).rawType == 1003){
									List<SubjectDataBean.LabelBean> listLabel = (List<SubjectDataBean.LabelBean>)bizSubject.getRawBeanList().get(i).rawData;
									if(listLabel!=null && listLabel.size()>0){
										for (int j = 0; j < listLabel.size();j++) {
											int position3 = listLabel.get(j).getPosition();
											if(position3>removePos){
												((List<SubjectDataBean.LabelBean>)bizSubject.getRawBeanList().get(i).rawData).get(j).setPosition(position3-1);
											}
										}
									}
								}
							}
						}
						break;
					}
					// Update path: the row at pos is copied from bizSubject's list over the
					// adapter's row, and only that row is rebound.
					adapter.updateIndex(bizSubject.getRawBeanList().get(pos), pos);

					// 更新该位置的元素
					bizSubject.indexOfComment = bizSubject.getRawBeanList().size() - 1;
					adapter.notifyItemChanged(pos);

				}catch (Exception e){

				}

				break;
			default:
				break;
		}
	}


	@Override
	protected int getContentViewRes() {
		return R.layout.column_content_main;
	}

	@Override
	protected int getLoadingViewRes() {
		return R.id.loadView;
	}

	@Override
	protected int getErrorViewRes() {
		return R.id.errorView;
	}

	@Override
	protected int getNoDataViewRes() {
		return R.id.noDataView;
	}

	@Override
	protected int getShowErrorMsgRes() {
		return R.id.error_msg;
	}

	@Override
	protected int getSwipeToLoadLayoutRes() {
		return R.id.swipeToLoadLayout;
	}

	/**
	 * Page size reported to the base class; the comment and column paging in this class go through
	 * bizSubject instead.
	 */
	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected boolean shouldRefreshOnInit() {
		return false;
	}

	/**
	 * These base-class data hooks return neutral values; list content here is loaded by bizSubject
	 * and delivered through handleFragmentMessage.
	 */
	@Override
	protected int cacheAndRefreshFirstPageData(BaseRespBean baseRespBean) {
		return 0;
	}

	@Override
	protected int loadCacheData() {
		return 0;
	}

	@Override
	protected int mergeNextPageData(BaseRespBean baseRespBean) {
		return 0;
	}

	@Override
	protected boolean refreshPreCheck() {
		return false;
	}

	@Override
	protected boolean needRegistEventBus() {
		// Turns on the event-bus registration that lets CommentSendEvent reach onEventMainThread.
		return true;
	}

	@Override
	protected int getAdapterDataCnt() {
		return 0;
	}

	@Override
	protected boolean supportLoadMore() {

		return true;
	}

	@Override
	protected boolean supportRefresh() {

		return true;
	}

	@Override
	protected Request<BaseRespBean> getHttpRequest() {
		// The base class's request is built from the shared request manager; its parameters come
		// from bizSubject, or are null before bizSubject exists.
		return HttpRequestManager.getInstance().createGetSpecialChatList();
	}

	@Override
	protected List<NameValuePair> getHttpRequestParams() {
		if (bizSubject != null) {
			return bizSubject.getChatListParams();
		} else {
			return null;
		}
	}

	public void sendComment(String content, String imagePath) {
		if (bizSubject != null) {
			bizSubject.sendChat(content, imagePath);
		}
	}

	/**
	 * Comments count as enabled when bizSubject does not exist yet.
	 */
	public boolean enableComment() {
		if (bizSubject != null) {
			return bizSubject.enableComment();
		}
		return true;
	}

	public boolean useNewTopicComment() {
		if(bizSubject != null) {
			return bizSubject.useNewTopicComment();
		}
		return false;
	}

	// 滚动到评论线的位置
	public void localToComment() {
		if (bizSubject != null) {
			// Jumps to the first comment slot, which is the index right after the subject content
			// rows.
			if (bizSubject.getTotalCount() >= 0) {
				mRecyclerView.scrollToPosition(bizSubject.getCountBeforeComment());
			}
		}
	}

	/*
	 * 列表滚动到评论
	 */
	public void localToSendingComment() {
		if (bizSubject != null) {
			//发送表情后，评论数应为1，所以应该大于0才能走进这个if，滚动到表情刚好显示在下边界
			if (bizSubject.getTotalCount() > 0) {
				mRecyclerView.scrollToPosition(bizSubject.getIndexOfSendingComment());
			}
		}
	}

	public void onEventMainThread(CommentSendEvent event) {
		KLog.i("Receive CommentSendEvent");
		// Only an event whose content matches this subject's topic id triggers the comment action;
		// events for other topics are ignored.
		if (event != null && event.content.equals(bizSubject.getTopicid())) {
			collectCommentAction();
		}
	}

	public void collectCommentAction() {
		if (bizSubject != null) {
			bizSubject.collectCommentAction();
		}
	}

	public void toTop() {
		if (mRecyclerView != null) {
			mRecyclerView.scrollToPosition(0);
		}
	}

	public boolean hasShareData() {
		if (bizSubject != null) {
			return bizSubject.hasSharaData();
		} else {
			return false;
		}
	}

	public ShareDataBean getShareData() {
		if (bizSubject != null) {
			return bizSubject.getSharaDataBean();
		} else {
			return null;
		}
	}

	/**
	 * Adapter for the label bar. Each label's click calls moveToPosition with the adapter index
	 * stored in the label. getView casts every item to LabelBean, so T must be LabelBean, and it
	 * inflates a fresh view on every call without using convertView.
	 */
	public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
		private final List<T> mDataList;
		private final Context mContext;
		public TagAdapter(Context context) {
			mContext=context;
			mDataList = new ArrayList<>();
		}
		@Override
		public int getCount() {
			return mDataList.size();
		}
		@Override
		public long getItemId(int position) {
			return (long)position;
		}
		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.tag_rectangle_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_tag);
			final SubjectDataBean.LabelBean model = (SubjectDataBean.LabelBean)mDataList.get(position);
			tv.setText(model.getName());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mRecyclerView != null) {
						moveToPosition(model.getPosition());
					}
				}
			});
			return view;
		}
		/**
		 * Appends and rebinds the whole tag layout.
		 */
		public void onlyAddAll(List<T> objects) {
			mDataList.addAll(objects);
			notifyDataSetChanged();
		}
		/**
		 * Clears first, so calling it twice with the same list does not show duplicate labels.
		 */
		public void clearAndAddAll(List<T> objects) {
			mDataList.clear();
			onlyAddAll(objects);
		}
		@Override
		public boolean isSelectedPosition(int position) {
			// Positions 0, 2, 4 and so on are reported as selected when the layout is first set
			// up.
			return position % 2 == 0;
		}
	}

	/**
	 * Row adapter for the subject list. Each RawBean's rawType picks a layout, and rows of type
	 * 1005 are resolved further through ColumnContentListAdapter's type rules. dataList is a
	 * CopyOnWriteArrayList, so iterating it while another step edits it does not throw.
	 */
	public class SubjectContentListAdapter extends BaseRecyclerViewAdapter{
		private Context mContext =null;
		private List<BizSubject.RawBean> dataList = new CopyOnWriteArrayList<>();
		private CommentAdapter.OnItemClickListener topicCommentItemClickListener = null;

		public SubjectContentListAdapter(Context context) {
			this.mContext = context;
		}

		public void setTopicCommentClickListener(CommentAdapter.OnItemClickListener clickListener) {
			this.topicCommentItemClickListener = clickListener;
		}

		public List<BizSubject.RawBean> getDataList() {
			return dataList;
		}

		/**
		 * Scans from the first comment slot for the first comment row whose message id matches.
		 * Its praise list is always replaced, while replies are rebuilt from childData only when
		 * there are none yet or childData is longer: 2 stored and 3 returned rebuilds and sets
		 * subcount 3, 3 stored and 2 returned keeps the stored 3.
		 */
		private void refreshItemifNecessary(int position, String msgid, MsgBean newMsgBean, List<ReformDataBean> childData) {
			if(dataList == null || dataList.size() <= position) {
				return;
			}
			for(int i=position; i<dataList.size(); i++) {
				BizSubject.RawBean rawBean =  dataList.get(i);
				if(rawBean == null || rawBean.rawType != 1006) {
					continue;
				}
				SubjectDataBean.CommentBean commentBean = (SubjectDataBean.CommentBean)rawBean.rawData;
				MsgBean bean = commentBean.getTopicMsgBean();
				if(bean != null && !TextUtils.isEmpty(bean.getMsgid()) && bean.getMsgid().equals(msgid)) {
					bean.setPraiseSenders(newMsgBean.getPraiseSenders());
					// Each ReformDataBean is turned into a SubMsgBean with the parent id set, so
					// the list row shows the same replies as the detail screen.
					if(bean.getSubmsgs() == null || childData.size() > bean.getSubmsgs().size()) {
						List<SubMsgBean> submsgs = new ArrayList<>();
						for(ReformDataBean reformDataBean : childData) {
							SubMsgBean submsg = new SubMsgBean();
							submsg.setParentid(msgid);
							submsg.setMsgid(reformDataBean.getMsgBean().getMsgid());
							submsg.setSender(reformDataBean.getMsgBean().getSender());
							submsg.setContent(reformDataBean.getMsgBean().getContent());
							submsg.setTimestamp(reformDataBean.getMsgBean().getTimestamp());
							submsgs.add(submsg);
						}
						bean.setSubmsgs(submsgs);
						bean.setSubcount(submsgs.size());
					}
					notifyItemChanged(i);
					break;
				}
			}
		}

		/**
		 * Same search as refreshItemifNecessary; the praise list is rebuilt by TopicTools, and
		 * only the matching row is rebound.
		 */
		public void updatePraiseStatus(int position, String msgid) {
			if(dataList == null  || dataList.size() <= position) {
				return;
			}
			for(int i=position; i<dataList.size(); i++) {
				BizSubject.RawBean rawBean = dataList.get(i);
				if(rawBean == null || rawBean.rawType != 1006) {
					continue;
				}
				SubjectDataBean.CommentBean commentBean = (SubjectDataBean.CommentBean)rawBean.rawData;
				MsgBean bean = commentBean.getTopicMsgBean();
				if(bean != null && !TextUtils.isEmpty(bean.getMsgid()) && bean.getMsgid().equals(msgid)) {
					// 更新点赞用户列表
					bean.setPraiseSenders(TopicTools.updatePraiseUserList(bean.getPraiseSenders()));
					notifyItemChanged(i);
					break;
				}
			}
		}

		/**
		 * Replaces the whole list under the adapter's lock and rebinds every row.
		 */
		public void setData(List<BizSubject.RawBean> list){
			synchronized (this) {
				dataList.clear();
				if (list != null) {
					dataList.addAll(list);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Expects dataList to be non-empty whenever list is non-null, because it reads the last
		 * row to check for a trailing hint of type 1007.
		 */
		public void addData(List<BizSubject.RawBean> list) {
			synchronized (this) {
				if (list != null) {
					int position = dataList.size() - 1;
					// 1007 是评论提示项，不是数据
					if (dataList.get(position).rawType == 1007) {
						dataList.remove(position);
					}
					dataList.addAll(list);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Inserts without notifying; the COLUMN_NOTIFY handler sends one range notification after
		 * its loop.
		 */
		public void addDataIndex(BizSubject.RawBean bean,int position) {
			synchronized (this) {
				if(bean != null){
					int position1 = dataList.size() ;
					dataList.add(position,bean);
				}
			}
		}
		/**
		 * Removes by index only; the bean is just checked for null, and the caller notifies the
		 * removal.
		 */
		public void removeIndex(BizSubject.RawBean bean,int position) {
			synchronized (this) {
				if(bean != null){
					int position1 = dataList.size();
					dataList.remove(position);
				}
			}
		}

		/**
		 * Appends one row and notifies only that insert, so existing rows are not rebound.
		 */
		public void appOneData(BizSubject.RawBean bean) {
			synchronized (this) {
				if(bean != null){
					int position = dataList.size();
					dataList.add(bean);
					notifyItemInserted(position);
				}
			}
		}

		/**
		 * Replaces in place without locking or notifying; the COLUMN_NOTIFY handler calls
		 * notifyItemChanged itself.
		 */
		public void updateIndex(BizSubject.RawBean bean,int position) {
			if(bean != null){
				dataList.set(position,bean);
			}
		}

		/**
		 * A slot past the end is appended, so the hint shows even when the list is shorter than
		 * the comment slot; otherwise the row at that index is replaced.
		 */
		public void updateComment(BizSubject.RawBean rawBean, int position) {
			if (rawBean != null) {
				if (dataList.size() <= position) {
					dataList.add(rawBean);
					notifyItemInserted(dataList.size() - 1);
				} else {
					dataList.set(position, rawBean);
					notifyItemChanged(position);
				}
			}
		}

		/**
		 * A hint row of type 1007 at the target index is replaced by the new comment; any other
		 * row is pushed down. An index equal to the size appends, and a larger index does nothing.
		 */
		public void insertSendingComment(BizSubject.RawBean rawBean, int position) {
			if (rawBean != null) {
				if (dataList.size() > position) {
					// 替换1007
					if (dataList.get(position).rawType == 1007) {
						dataList.set(position, rawBean);
						notifyItemChanged(position);
					} else {
						dataList.add(position, rawBean);
						notifyItemInserted(position);
					}
				} else if (dataList.size() == position) {
					int position1 = dataList.size();
					dataList.add(rawBean);
					notifyItemInserted(position1);
				}
			}
		}
		// 完全可见的第一个短视频项设为自动播放
		private int judgeIsVideo(float[] areas,List<String> dataPstion){
			try{
				int index = -1;
				for(int i=0;i<areas.length;i++){
					if(areas[i] == 100){
						index = Integer.parseInt(dataPstion.get(i));
						break;
					}
				}
				BizSubject.RawBean x = dataList.get(index);
				int viewCnt = x.rawType;
				//如果是动态回复按照动态处理
				if (x.rawType == 1006 && bizSubject.useNewTopicComment()) {
					viewCnt = 1011;
				}
				if(viewCnt == 1005){
					SubjectDataBean.RowContentBean model = (SubjectDataBean.RowContentBean)x.rawData;
					int viewType =ColumnContentListAdapter.getItemViewTypeByDataType(model.getType(),  model.getContent());
					if(302 == viewType && model.covert2ColumnContentBean().getIsVideo()  != 1){
						for(int i=0;i<dataList.size();i++){//重新修改已经自动播放的帖子
							if(dataList.get(i).rawType == 1005  && ((SubjectDataBean.RowContentBean)dataList.get(i).rawData).covert2ColumnContentBean().getIsVideo() == 1){
								((SubjectDataBean.RowContentBean)dataList.get(i).rawData).covert2ColumnContentBean().setIsVideo(-1);
								notifyItemChanged(i);
								break;
							}
						}
						((SubjectDataBean.RowContentBean)dataList.get(index).rawData).covert2ColumnContentBean().setIsVideo(1);
						notifyItemChanged(index);
					}
				}

				return index;
			}catch (Exception e){

			}
			return 0;
		}
		@Override
		public int getItemViewType(int position) {
			BizSubject.RawBean x = dataList.get(position);
			int viewCnt = x.rawType;
			// 新话题评论使用短视频评论样式
			if(x.rawType == 1006 && bizSubject.useNewTopicComment()) {
				viewCnt = 1011;
			}
			if(viewCnt == 1005){
				SubjectDataBean.RowContentBean model = (SubjectDataBean.RowContentBean)x.rawData;
				viewCnt =ColumnContentListAdapter.getItemViewTypeByDataType(model.getType(), model.getContent());
			}
			return viewCnt;
		}

		@Override
		public int getItemCount() {
			return dataList.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(viewType == 1001) {
				View view = this.inflate(parent, R.layout.subject_detail_pic_litem);
				return new PicViewHolder(view);
			}else if(viewType == 1002) {
				View view = this.inflate(parent, R.layout.subject_detail_desc_litem);
				return new DescViewHolder(view);
			}
			else if(viewType == 1003) {
				View view = this.inflate(parent, R.layout.subject_detail_label_litem);
				return new LabelViewHolder(view);
			}
			else if(viewType == 1004) {
				View view = this.inflate(parent, R.layout.subject_detail_rowtitle_litem);
				return new RowTitleViewHolder(view);
			}
			else if(viewType == 1012) {
				View view = this.inflate(parent, R.layout.subject_detail_row_load_more_litem);
				return new RowLoadMoreViewHolder(view);
			}
			else if(viewType == 1006) {
				View view =this.inflate(parent, R.layout.subject_detail_comment_litem);
				return new CommentViewHolder(view);
			} else if(viewType == 1011) {
				// This holder inflates its own layout from parent.
				return new ShortVideoCommentViewHolder(parent, "SHORTVIDEO");
			}
			else if(viewType == 1007) {
				View view = this.inflate(parent, R.layout.subject_detail_comhint_litem);
				return new ComHintViewHolder(view);
			}
			else if(viewType == 1008) {
				View view = this.inflate(parent, R.layout.subject_detail_rowdata_line_litem);
				return new RowDataLineViewHolder(view);
			}
			else if(viewType == 1009) {
				View view = this.inflate(parent, R.layout.subject_detail_sl_big_item);
				return new RowDataBigViewHolder(view);
			}
			else if(viewType == 1010) {
				View view = this.inflate(parent, R.layout.subject_detail_sl_item);
				return new RowDataSmallViewHolder(view);
			}
			//text
			else if (viewType == 203 || viewType == 411) {
				View view = inflate(parent, R.layout.col_content_info_item_big_img);
				return new InfoBigImgViewHolder(view);
			} else if (viewType == 201 || viewType == 410) {
				View view = inflate(parent, R.layout.col_content_info_item_single_img);
				return new InfoSingleImgViewHolder(view);
			} else if (viewType == 202 || viewType == 412 || viewType == 413) {
				View view = inflate(parent, R.layout.col_content_info_item_three_img);
				return new InfoThreeImgViewHolder(view);
			} else if (viewType == 418) {
				View view = inflate(parent, R.layout.col_content_audio_item);
				return new AudioViewHolder(view);
			}
			//其他
			else if (viewType == 204) {
				View view = inflate(parent, R.layout.col_content_link_item_single_img);
				return new LinkSingleImgViewHolder(view);
			} else if (viewType == 205) {
				View view = inflate(parent, R.layout.col_content_link_item_three_img);
				return new LinkThreeImgViewHolder(view);
			} else if (viewType == 206) {
				View view = inflate(parent, R.layout.col_content_link_item_big_img);
				return new LinkBigImgViewHolder(view);
			}
			//商品
			else if (viewType == 207) {
				View view = inflate(parent, R.layout.col_content_shop_item_single_img);
				return new ShopSingleImgViewHolder(view);
			} else if (viewType == 208) {
				View view = inflate(parent, R.layout.col_content_shop_item_three_img);
				return new ShopThreeImgViewHolder(view);
			}
			//推荐
			else if (viewType == 302) {
				View view = inflate(parent, R.layout.col_content_rcmd_video_item_new);
				return new RcmdVideoViewNewHolder(view, true);
			} else if (viewType == 303) {
				View view = inflate(parent, R.layout.col_content_rcmd_album_item);
				return new RcmdAlbumViewHolder(view);
			} else if (viewType == 304) {
				View view = inflate(parent, R.layout.col_content_rcmd_live_item);
				return new RcmdLiveViewHolder(view);
			} else if (viewType == 305) {
				View view = inflate(parent, R.layout.col_content_rcmd_invitation_item);
				return new InvitationViewHolder(view);
			} else if (viewType == 306) {
				View view = inflate(parent, R.layout.col_content_rcmd_subject_item);
				return new RcmdSubjectViewHolder(view);
			}
			//视频
			else if(viewType == 419){
				View view = inflate(parent, R.layout.col_content_video_small_pic_item);
				return new VideoSmallPicHolder(view);
			}
			// 未支持
			KLog.i("unknown viewType:" + viewType);
			View view = this.inflate(parent, R.layout.col_content_module_item);
			return new UncompDataViewHolder(view);
		}

		private View inflate(ViewGroup parent, int layoutId) {
			return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if(holder instanceof PicViewHolder) {
				this.bindPicViewData(this.mContext, (PicViewHolder)holder, position);
			} else if(holder instanceof DescViewHolder) {
				this.bindDescViewData(this.mContext, (DescViewHolder)holder, position);
			} else if(holder instanceof RowTitleViewHolder) {
				this.bindRowTitleViewData(this.mContext, (RowTitleViewHolder)holder, position);
			} else if(holder instanceof RowLoadMoreViewHolder) {
				this.bindRowLoadMoreData(this.mContext, (RowLoadMoreViewHolder)holder, position);
			} else if(holder instanceof LabelViewHolder) {
				this.bindLabelViewData(this.mContext, (LabelViewHolder)holder, position);
			} else if(holder instanceof CommentViewHolder) {
				this.bindCommentViewData(this.mContext, (CommentViewHolder)holder, position);
			} else if (holder instanceof ShortVideoCommentViewHolder) {
				// New-style comment rows with no message bean are left with whatever the recycled
				// holder showed before.
				SubjectDataBean.CommentBean commentBean = (SubjectDataBean.CommentBean)dataList.get(position).rawData;
				if(commentBean == null || commentBean.getTopicMsgBean() == null) {
					return;
				}
				MsgBean topicMsgBean = commentBean.getTopicMsgBean();
				((ShortVideoCommentViewHolder)holder).bindData(mContext, topicMsgBean,false, topicCommentItemClickListener, "17");
			} else if(holder instanceof ComHintViewHolder) {
				this.bindComHintViewData(this.mContext, (ComHintViewHolder)holder, position);
			} else if(holder instanceof RowDataLineViewHolder) {
				this.bindRowDataLineViewData(this.mContext, (RowDataLineViewHolder)holder, position);
			} else if(holder instanceof RowDataBigViewHolder) {
				BizSubject.RawBean rawBean =  dataList.get(position);
				RowDataBigViewHolder viewHolder = (RowDataBigViewHolder) holder;
				viewHolder.bindRowDataBigViewData(mContext,viewHolder,rawBean,position);
			} else if(holder instanceof RowDataSmallViewHolder) {
				BizSubject.RawBean rawBean =  dataList.get(position);
				RowDataSmallViewHolder viewHolder = (RowDataSmallViewHolder) holder;
				viewHolder.bindRowDataSmallViewData(mContext,viewHolder,rawBean,position);
			} else {
				SubjectDataBean.RowContentBean model=(SubjectDataBean.RowContentBean)dataList.get(position).rawData;
				ColumnContentBean bean = model.covert2ColumnContentBean();
				if (holder instanceof InfoBigImgViewHolder) {
					InfoBigImgViewHolder viewHolder = (InfoBigImgViewHolder) holder;
					viewHolder.bindInfoBigImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if(holder instanceof InfoSingleImgViewHolder) {
					InfoSingleImgViewHolder viewHolder = (InfoSingleImgViewHolder) holder;
					viewHolder.bindInfoSingleImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if(holder instanceof InfoThreeImgViewHolder) {
					InfoThreeImgViewHolder viewHolder = (InfoThreeImgViewHolder) holder;
					viewHolder.bindInfoThreeImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof RcmdAlbumViewHolder) {
					RcmdAlbumViewHolder viewHolder = (RcmdAlbumViewHolder) holder;
					viewHolder.bindRcmdAlbumViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof RcmdLiveViewHolder) {
					RcmdLiveViewHolder viewHolder = (RcmdLiveViewHolder) holder;
					viewHolder.bindRcmdLiveViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof InvitationViewHolder) {
					InvitationViewHolder viewHolder = (InvitationViewHolder) holder;
					viewHolder.bindInvitationData(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof RcmdVideoViewNewHolder) {
					RcmdVideoViewNewHolder viewHolder = (RcmdVideoViewNewHolder) holder;
					viewHolder.bindRcmdVideoViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if(holder instanceof VideoSmallPicHolder){
					VideoSmallPicHolder viewHolder = (VideoSmallPicHolder)holder;
					viewHolder.bindVideoSmallPicVidewHolder(mContext,viewHolder,bean,isScrolling);
				}else if (holder instanceof RcmdSubjectViewHolder) {
					RcmdSubjectViewHolder viewHolder = (RcmdSubjectViewHolder) holder;
					viewHolder.bindRcmdSubjectData(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof LinkSingleImgViewHolder) {
					LinkSingleImgViewHolder viewHolder = (LinkSingleImgViewHolder) holder;
					viewHolder.bindLinkSingleImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof LinkThreeImgViewHolder) {
					LinkThreeImgViewHolder viewHolder = (LinkThreeImgViewHolder) holder;
					viewHolder.bindLinkThreeImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof LinkBigImgViewHolder) {
					LinkBigImgViewHolder viewHolder = (LinkBigImgViewHolder) holder;
					viewHolder.bindLinkBigImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof ShopSingleImgViewHolder) {
					ShopSingleImgViewHolder viewHolder = (ShopSingleImgViewHolder) holder;
					viewHolder.bindShopSingleImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof ShopThreeImgViewHolder) {
					ShopThreeImgViewHolder viewHolder = (ShopThreeImgViewHolder) holder;
					viewHolder.bindShopThreeImgViewHolder(mContext, viewHolder, bean, isScrolling);
				} else if (holder instanceof AudioViewHolder) {
					AudioViewHolder viewHolder = (AudioViewHolder) holder;
					viewHolder.bindAudioViewHolder(mContext, viewHolder, bean, isScrolling);
				}else if (holder instanceof UncompDataViewHolder) {
					KLog.i("UncompDataViewHolder item position:" + position);
					UncompDataViewHolder viewHolder = (UncompDataViewHolder) holder;
					viewHolder.bindViewHolder(mContext, false);
				}
			}
		}

		/**
		 * Rows of type 1001 carry the DetailBean. Without a cover URL the cover block is hidden
		 * and only the name is shown.
		 */
		public void bindPicViewData(Context context, PicViewHolder holder, int position) {
			SubjectDataBean.DetailBean model = (SubjectDataBean.DetailBean)dataList.get(position).rawData;
			String headImg = model.getHeadImg();
			String name = model.getSpecialName();
			if (!TextUtils.isEmpty(headImg)) {
				holder.coverRl.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.coverRl.getLayoutParams();
				// 封面宽为屏幕宽，高为宽的2/5
				params.width = CommonUtil.getDeviceSize(context).x;
				// A screen 1080 pixels wide gives a 1080 by 432 cover, and the image URL is
				// resized to that width before loading.
				params.height = params.width * 2 / 5;
				holder.coverRl.setLayoutParams(params);
				ImageProcessHelper.loadLargeCover(holder.coverIv,
						ImageProcessHelper.getResizedWidthImgUrl(headImg, params.width), params.width,
						params.height);
				// Tapping the cover only writes a debug log.
				holder.clickView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KLog.d("点击专题大图");
					}
				});
			} else {
				holder.coverRl.setVisibility(View.GONE);
			}
			holder.nameTv.setText(name);
		}

		public void bindDescViewData(Context context, DescViewHolder holder, int position) {
			String desc = ((SubjectDataBean.DetailBean)dataList.get(position).rawData).getSpecialDesc();
			holder.nameTv.setText(desc);
		}

		public void bindRowTitleViewData(Context context, RowTitleViewHolder holder, int position) {
			// A section without a column name hides its title bar entirely.
			String columnName = ((SubjectDataBean.RowBean)dataList.get(position).rawData).getColumnName();
			if (TextUtils.isEmpty(columnName)) {
				holder.nameLL.setVisibility(View.GONE);
			} else {
				holder.nameTv.setText(columnName);
				holder.nameLL.setVisibility(View.VISIBLE);
			}
		}

		public class PicViewHolder extends  RecyclerView.ViewHolder {
			RelativeLayout coverRl;
			ImageView coverIv;
			TextView nameTv;
			View clickView;

			PicViewHolder(View itemView) {
				super(itemView);
				coverRl = itemView.findViewById(R.id.cover_rl);
				coverIv = itemView.findViewById(R.id.cover_iv);
				nameTv = itemView.findViewById(R.id.name_tv);
				clickView = itemView.findViewById(R.id.click_view);
			}
		}
		
		public class DescViewHolder extends  RecyclerView.ViewHolder {
			TextView nameTv;

			DescViewHolder(View itemView) {
				super(itemView);
				nameTv = itemView.findViewById(R.id.subject_desc_tv);
			}
		}

		public class RowTitleViewHolder extends  RecyclerView.ViewHolder {
			TextView nameTv;
			LinearLayout nameLL;
			RowTitleViewHolder(View itemView) {
				super(itemView);
				nameTv = itemView.findViewById(R.id.name_tv);
				nameLL = itemView.findViewById(R.id.name_ll);
			}
		}
		
		public class RowLoadMoreViewHolder extends RecyclerView.ViewHolder {
			private TextView tvColumnLoadMore;
			private LinearLayout llContent;

			public RowLoadMoreViewHolder(View itemView) {
				super(itemView);
				tvColumnLoadMore = itemView.findViewById(R.id.tv_column_load_more);
				llContent = itemView.findViewById(R.id.ll_content);
			}
		}

		/**
		 * Shared by every load-more row, so two taps within one second are limited across the
		 * whole list, not per row.
		 */
		private long lastClickTime = 0l;
		private static final int FAST_CLICK_DELAY_TIME = 1000; // 快速点击间隔

		/**
		 * A load-more row whose isNoMore is 1 hides its content; any other value shows the button.
		 */
		public void bindRowLoadMoreData(Context context,final RowLoadMoreViewHolder holder, final int position) {
			if (((SubjectDataBean.LoadMoreBean)dataList.get(position).rawData).getIsNoMore() == 1) {
				//无更多
				holder.llContent.setVisibility(View.GONE);
			} else {
				holder.llContent.setVisibility(View.VISIBLE);
				holder.tvColumnLoadMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (System.currentTimeMillis() - lastClickTime <  FAST_CLICK_DELAY_TIME) {
							return;
						}
						lastClickTime = System.currentTimeMillis();
						try {
							// 加载更多
							int curPos = holder.getAdapterPosition();
							if(dataList.get(curPos).rawData instanceof SubjectDataBean.LoadMoreBean){
								SubjectDataBean.LoadMoreBean model = (SubjectDataBean.LoadMoreBean)dataList.get(curPos).rawData;
								// Offset is (index+1)*8 with a count of 8: index 0 asks from
								// offset 8 and becomes 1, and the next tap asks from offset 16.
								// The stored index moves on right after the request is sent,
								// whatever its result.
								int index  =model.getIndex()+1;
								//主题id,栏目id,位置
								bizSubject.getSpecialColumnContent((model.getIndex()+1)*8,8,model.getSpecialId(),model.getColumnId(),model.getStyle(),model.getPosition());
								((SubjectDataBean.LoadMoreBean)dataList.get(curPos).rawData).setIndex(index);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}
		
		public void bindComHintViewData(Context context,ComHintViewHolder holder, int position) {
			// Hint rows of type 1007 carry their text directly as a String.
			String name = (String)dataList.get(position).rawData;
			holder.nameTv.setText(name);
		}
		
		public class ComHintViewHolder extends  RecyclerView.ViewHolder {
			TextView nameTv;

			ComHintViewHolder(View itemView) {
				super(itemView);
				nameTv = itemView.findViewById(R.id.name_tv);
			}
		}

		public void bindLabelViewData(Context context,LabelViewHolder holder, int position) {
			// A new TagAdapter is built on every bind, so labels always match the row's current
			// list, including positions shifted by COLUMN_NOTIFY.
			final List<SubjectDataBean.LabelBean> labelBeenList = (List<SubjectDataBean.LabelBean>)dataList.get(position).rawData;
			TagAdapter<SubjectDataBean.LabelBean> tagAdapter = new  TagAdapter<>(getActivity());
			holder.tagLayout.setTagCheckedMode(0);
			holder.tagLayout.setAdapter(tagAdapter);
			holder.tagLayout.setOnTagSelectListener(new OnTagSelectListener(){
				@Override
				public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				}
			});
			tagAdapter.onlyAddAll(labelBeenList);
		}

		public class LabelViewHolder extends RecyclerView.ViewHolder {
			FlowTagLayout tagLayout;

			LabelViewHolder(View itemView) {
				super(itemView);
				tagLayout = itemView.findViewById(R.id.album_label_layout);
			}
		}

		public void bindCommentViewData(Context mContext, CommentViewHolder holder, int position) {
			final SubjectDataBean.CommentBean model = (SubjectDataBean.CommentBean)dataList.get(position).rawData;
			// Text is set first and then passed with the same content to the link-span helper.
			holder.contentTv.setText(model.getClearContent());
			MyURLSpan.dealURLLink(holder.contentTv, model.getClearContent(),null);
			String name = model.getNickName();
			// Comments without a nickname are shown under a fixed guest label.
			if (TextUtils.isEmpty(name)) {
				holder.userName.setText("游客");
			} else {
				holder.userName.setText(name);
			}
			String headUrl = model.getUserPic();
			// A non-empty URL without a scheme gets "http:" prepended, so a value starting with
			// "//" becomes a full address Glide can load.
			if (!TextUtils.isEmpty(headUrl) && !headUrl.startsWith("http")) {
				headUrl = "http:" + headUrl;
			}
			try {
				int size = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
				// Uses the application context, so the load is not tied to this fragment's
				// lifecycle. Any load error is logged and leaves the placeholder shown.
				Glide.with(AppApplication.getApp().getApplicationContext())
						.load(headUrl)
						.override(size, size)
						.centerCrop()
						.placeholder(R.drawable.channel_logo_default)
						.error(R.drawable.channel_logo_default)
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.crossFade()
						.into(holder.userIcon);
			} catch (Exception e) {
				KLog.e(e);
			}
			String oldTime = model.getSendTime();
			// The send time is converted between the two given patterns before getComDateTimeStr
			// builds the display text.
			String newTime = DateUtil.getNewFormatDateString(oldTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
			String comDate = DateUtil.getComDateTimeStr(newTime);
			holder.timeTv.setText(comDate);
			holder.clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!BizLogin.isLogin()) {
						GotoActivityHelper.gotoLoginActivity(mContext);
					} else {
						// The numeric uid is compared to the logged-in id as a string, to choose
						// between the user's own page and another user's page.
						if(BizLogin.getUserId().equals(model.getUid()+"")) {
							GotoActivityHelper.gotoUserMineActivity(model.getUid() + "", mContext);
						} else {
							GotoActivityHelper.gotoUserFriendsActivityByYFId(model.getUid() + "", mContext);
						}
					}
				}
			});
		}

		public class CommentViewHolder extends  RecyclerView.ViewHolder {
			RoundCornerImageView userIcon;
			TextView userName;
			TextView timeTv;
			TextView contentTv;
			View clickView;

			CommentViewHolder(View itemView) {
				super(itemView);
				userIcon = itemView.findViewById(R.id.user_iv);
				userName = itemView.findViewById(R.id.name_tv);
				timeTv = itemView.findViewById(R.id.time_tv);
				contentTv = itemView.findViewById(R.id.comment_tv);
				clickView = itemView.findViewById(R.id.cover_rl);
			}
		}

		public class RowDataLineViewHolder extends  RecyclerView.ViewHolder {

			RowDataLineViewHolder(View itemView) {
				super(itemView);
			}
		}

		/**
		 * Divider rows of type 1008 have nothing to bind.
		 */
		public void bindRowDataLineViewData(Context context, RowDataLineViewHolder holder, int position){
		}


	}


	/**
	 * Returns true, after showing the bind dialog, when no phone number is stored; the caller then
	 * drops the action. The bind screen is started with request code 102, which onActivityResult
	 * does not match, so its result goes to the default case.
	 */
	private boolean checkIsBindPhone() {
		// 判断是否跳转绑定手机
		String phoneNum = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
		if(TextUtils.isEmpty(phoneNum)) {
			final CommonDialog dialog = new CommonDialog(getContext());
			dialog.setMessage("您需要绑定手机号才能操作！");
			dialog.setMessageGravity(Gravity.CENTER);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog1) {
					dialog.dismiss();
				}
			});
			dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
				@Override
				public void onBtnClicked() {

				}
			}, "取消");
			dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
				@Override
				public void onBtnClicked() {
					Intent intent = new Intent(getContext(), ModifyUserInfoActivity.class);
					intent.putExtra("user_info_flag", "bind_mobile");
					intent.putExtra("user_phone_force", "19");
					startActivityForResult(intent, 102);
				}
			}, "去绑定");
			dialog.showDialog();
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results change nothing.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_COMMENTDETAIL_CODE:
				// Only new-style comments are synced back; old-style comment rows are left as they
				// are.
				if(bizSubject != null && bizSubject.useNewTopicComment()) {
					// 当前点赞或者回复的位置
					int position = bizSubject.getCountBeforeComment();
					// The parent message id, the updated head message and its reply list are read
					// from the result; the row is refreshed only when all three are present.
					String msgid = data.getStringExtra("key_child_parentid");
					MsgBean msgBean = (MsgBean)data.getSerializableExtra("key_head_data");
					if(!TextUtils.isEmpty(msgid) && msgBean != null) {
						List<ReformDataBean> reformDataBeans = (List<ReformDataBean>)data.getSerializableExtra("key_child_comment");
						if(reformDataBeans != null) {
							adapter.refreshItemifNecessary(position, msgid, msgBean, reformDataBeans);
						}
					}
					// 在评论详情进行评论，需要同步最新评论量
					bizSubject.getMsgCountRequest();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Empty string before bizSubject exists.
	 */
	public String getSubjectId(){
		if(bizSubject!=null){
			return bizSubject.getSubjectId();
		}else {
			return "";
		}
	}
	/**
	 * Passes on bizSubject's own result; false before bizSubject exists.
	 */
	public boolean setSubjectId(String specialId) {
		if (bizSubject != null) {
			return bizSubject.setSubjectId(specialId);
		}
		return false;
	}

	/**
	 * Shows the loading page and reloads; the result goes through the same MSG_GET_CONTENT_SUCC
	 * and MSG_GET_CONTENT_FAIL handling as the first load.
	 */
	public void loadSubjectData() {
		if (bizSubject != null) {
			showLoadingViewPage();
			bizSubject.getSpecialContent();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the shared video player when the fragment is destroyed, on top of the release
		// of each row's player when it leaves the screen.
		VideoViewManager.instance().releaseVideoPlayer();
	}

}
