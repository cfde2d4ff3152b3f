/*
 * Previews recorded or imported media before it is published, letting the user add a caption, pick
 * a topic and, for some entry types, switch filters, and then hands a publish request to the home
 * screen. onCreate reads the intent extras in initViews, then wires the views in initData, which
 * calls initSurface. initSurface posts a task that inserts a SurfaceView sized to the media's
 * aspect ratio and only then builds the editor and player in initEditor. The player applies MV and
 * music once prepared and loops. onPause saves the playback position, and onPlayStarted/onSeekDone
 * restore it. The publish buttons check the caption, navigate with the request, log analytics and
 * call release().
 */
package com.elveza.dd.ui.activity.opus;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;
import com.aliyun.struct.effect.EffectFilter;
import com.tuya.alivideo.media.MediaInfo;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.commondev.utils.media.MediaWHInfo;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Position;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.request.song.PublishOpusRequest;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.ui.dialog.EffectFilterDialog;
import com.elveza.dd.ui.dialog.TopicChoseDialog;
import com.elveza.dd.utils.BitmapUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.FileUtils;
import com.elveza.dd.utils.MVTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToPublishOpusActivity extends DDBaseActivity
		implements TextWatcher, View.OnClickListener {

	/**
	 * Cache folder under the app's external cache directory; clearCache deletes it along with
	 * recordCacheDir.
	 */
	public static String importCacheDir = TuYaApp.getInstance().getExternalCacheDir() + File.separator + "import_cache";
	public static String recordCacheDir = TuYaApp.getInstance().getExternalCacheDir() + File.separator + "record_cache";

	/**
	 * Read from the "TYPE" extra and defaults to 1; the value 1 hides the filter button and turns
	 * off fling-based filter switching.
	 */
	private int openType; // 页面功能标识
	/**
	 * Becomes the URI the editor is created from, and is also passed on in the publish request.
	 */
	private String configJsonPath;
	private String audioPath;
	private String mvPath;
	private Topic topic;
	/**
	 * The value 3 marks a video: the MV overlay is skipped, and startPublish sets isVideo and
	 * sends the media name.
	 */
	private int materialType; // 素材标识

	private SurfaceView surfaceView;
	private ImageView backButton; //返回
	private TextView filterButton;//选择滤镜按钮
	private ImageView playButton;
	private EditText editText;//文字输入框
	private FrameLayout diaryButton;//私密发布
	private FrameLayout publishButton;//公开发布
	private TextView topicTextView;//话题
	private ImageView deleteTopicButton;//去除话题
	private LinearLayout topicLayout;//话题布局

	private AliyunIEditor aliyunEditor;
	private AliyunIPlayer aliyunPlayer;
	/**
	 * Saved in onPause; onPlayStarted seeks to it when it is above 0, and onSeekDone resumes
	 * playback and resets it to 0 so the seek happens once.
	 */
	private long seekPosition;

	// 限制10个字长
	private final int maxTextLength = 20;
	/**
	 * Snapshot taken in beforeTextChanged, so afterTextChanged can put back the last text that was
	 * within the limit.
	 */
	private String lastText;

	/** 滤镜选择弹框 */
	private EffectFilterDialog filterDialog;

	/**
	 * Taken from the MediaWHInfo extra and left at 0 when it is absent; they size the preview
	 * surface and are sent in the publish request.
	 */
	public int mediaWidth = 0;
	public int mediaHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullScreen(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_publish_opus);
		// initViews must run first because initData reads openType and topic, which initViews
		// fills from the intent.
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		openType = getIntent().getIntExtra("TYPE", 1);
		configJsonPath = getIntent().getStringExtra("CONFIG_JSON_PATH");
		audioPath = getIntent().getStringExtra("AUDIO_PATH");
		mvPath = getIntent().getStringExtra("MV_PATH");
		topic = (Topic) getIntent().getSerializableExtra("TOPIC");
		materialType = getIntent().getIntExtra("MATERIAL_TYPE", 1);
		MediaWHInfo whInfo = (MediaWHInfo) getIntent().getSerializableExtra("MediaWHInfo");
		if (null != whInfo){
			this.mediaWidth = whInfo.width;
			this.mediaHeight = whInfo.height;
		}
	}

	@Override
	protected void initData() {
		PressTouchListener pressTouchListener = new PressTouchListener();
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setOnTouchListener(pressTouchListener);

		filterButton = findViewById(R.id.btn_switch_filter);
		filterButton.setOnClickListener(this);
		filterButton.setOnTouchListener(pressTouchListener);

		playButton = findViewById(R.id.btn_play);

		diaryButton = findViewById(R.id.btn_diary);
		diaryButton.setOnClickListener(this);
		diaryButton.setOnTouchListener(pressTouchListener);

		publishButton = findViewById(R.id.btn_publish);
		publishButton.setOnClickListener(this);
		publishButton.setOnTouchListener(pressTouchListener);

		topicTextView = findViewById(R.id.tv_topic);
		topicTextView.setOnClickListener(this);
		topicTextView.setOnTouchListener(pressTouchListener);
		deleteTopicButton = findViewById(R.id.btn_delete);
		deleteTopicButton.setOnClickListener(this);
		deleteTopicButton.setOnTouchListener(pressTouchListener);

		topicLayout = findViewById(R.id.topic_layout);

		editText = findViewById(R.id.editText);

		// Entry type 1 gets no filter button; onFling checks the same value.
		if (openType == 1) {
			filterButton.setVisibility(View.GONE);
		}

		editText.addTextChangedListener(this);

		// Translucent black rounded box behind the caption input.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(0x66000000);
		gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(5f));
		editText.setBackgroundDrawable(gradientDrawable);

		editText.setOnClickListener(this); // 解决遮挡问题

		gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(0xffffffff);
		// A radius far larger than any button height rounds the ends fully, giving a pill shape.
		gradientDrawable.setCornerRadius(1000);
		diaryButton.setBackgroundDrawable(gradientDrawable);

		gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] {0xfffa5a3c, 0xfff40050});
		gradientDrawable.setCornerRadius(1000);
		publishButton.setBackgroundDrawable(gradientDrawable);

		// No colour is set here on purpose; updateTopic casts this background to GradientDrawable
		// and sets the colour and stroke, so it must be installed before updateTopic runs.
		gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(2f));
		topicLayout.setBackgroundDrawable(gradientDrawable);

		initSurface();
		updateTopic(topic);

		// Lifts the caption 10dp above the keyboard and the filter button by the keyboard height
		// while the keyboard shows; onDestroy removes the listener.
		DisplayUtils.addKeyboardListener(getWindow(), new DisplayUtils.KeyboardListener() {
			@Override
			public void onKeyboardShown(int height) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
				layoutParams.bottomMargin = height + DisplayUtils.dpToPx(10f);
				editText.setLayoutParams(layoutParams);
				layoutParams = (ViewGroup.MarginLayoutParams) filterButton.getLayoutParams();
				layoutParams.bottomMargin = height - 0;
				filterButton.setLayoutParams(layoutParams);

			}

			@Override
			public void onKeyboardHidden() {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
				// Restores the 120dp resting margin of the caption once the keyboard closes.
				layoutParams.bottomMargin = DisplayUtils.dpToPx(120f);
				editText.setLayoutParams(layoutParams);
				layoutParams = (ViewGroup.MarginLayoutParams) filterButton.getLayoutParams();
				layoutParams.bottomMargin = 0;
				filterButton.setLayoutParams(layoutParams);

			}
		});
	}

	/**
	 * The preview surface is created in code, not in the layout, so its size can follow the media
	 * dimensions; every touch on it goes to the gesture detector.
	 */
	private void initSurface() {
		surfaceView = new SurfaceView(this);

		final GestureDetector gestureDetector =
				new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
					// A tap hides the keyboard and toggles between pause and resume, showing the
					// play icon only while paused.
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// 单击
						// 隐藏键盘
						DisplayUtils.hideKeyboard(getWindow());
						if (aliyunPlayer.isPlaying()) {
							aliyunPlayer.pause();
							playButton.setVisibility(View.VISIBLE);
						} else {
							aliyunPlayer.resume();
							playButton.setVisibility(View.GONE);
						}
						return false;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							float velocityY) {
						// 类型1不处理滑动切换滤镜
						if (openType == 1) {
							return true;
						}
						// 多指不需要处理
						List<EffectFilter> filters = EffectFilterDialog.getFilters();
						if (filters == null || filters.isEmpty() || e1.getPointerCount() > 1
								|| e2.getPointerCount() > 1) {
							return true;
						}
						if (velocityX > 2000) {
							--filterIndex;
							if (filterIndex < 0) {
								filterIndex = filters.size() - 1;
							}
						} else if (velocityX < -2000) {
							++filterIndex;
							if (filterIndex >= filters.size()) {
								filterIndex = 0;
							}
						}
						EffectFilter effectFilter = filters.get(filterIndex);
						EffectBean effectBean = new EffectBean();
						effectBean.setId(effectFilter.getResId());
						effectBean.setPath(effectFilter.getPath());
						aliyunEditor.applyFilter(effectBean);
						updateFilterButton(effectFilter);
						return true;
					}
				});

		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);// 预览窗口添加手势处理
				// Always returns true, so the surface consumes every touch and the detector sees
				// the whole gesture.
				return true;
			}
		});

		// Posted so the parent has been measured before its width is read. With parent width 1080,
		// no padding and media 720x1280, the height becomes 1080 * (1280/720) = 1920. Without
		// media dimensions both sides stay MATCH_PARENT.
		backButton.post(new Runnable() {
			@Override public void run() {
				ViewGroup parent = (ViewGroup) backButton.getParent();
				ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
						ConstraintLayout.LayoutParams.MATCH_PARENT,
						ConstraintLayout.LayoutParams.MATCH_PARENT);
				layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
				layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
				layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
				layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

				if (mediaWidth > 0 && mediaHeight > 0) {
					layoutParams.width = parent.getMeasuredWidth() - parent.getPaddingLeft()
							- parent.getPaddingRight();
					layoutParams.height =
							(int) (layoutParams.width * (mediaHeight * 1f / mediaWidth));
				}

				// Index 0 puts the surface behind every other child, so the controls draw on top
				// of it. The editor is built only after the surface is attached.
				parent.addView(surfaceView, 0, layoutParams);
				initEditor();
			}
		});
	}

	/**
	 * Builds the editor from the config JSON and binds it to the surface; if no player can be
	 * created, a toast is shown and the screen closes.
	 */
	private void initEditor() {
		Uri uri = Uri.fromFile(new File(configJsonPath));
		aliyunEditor = AliyunEditorFactory.creatAliyunEditor(uri);
		aliyunEditor.init(surfaceView);
		aliyunPlayer = aliyunEditor.createAliyunPlayer();

		if (aliyunPlayer == null) {
			ToastUtils.showLong("预览失败");
			finish();
		} else {
			aliyunPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared() {
					// Runs once the player is prepared: fill mode on a black background, then the
					// MV (skipped for video material) and music, each with a random id from 0 to
					// 99998, and playback starts if it is not already playing.
					aliyunPlayer.setDisplayMode(VideoDisplayMode.FILL);
					aliyunPlayer.setFillBackgroundColor(0xff000000);
					//附加mv、音乐
					if (materialType != 3) {
						if (!TextUtils.isEmpty(mvPath)) {
							EffectBean mvEffect = new EffectBean();
							mvEffect.setId((int) (Math.random() * 99999));
							mvEffect.setPath(mvPath);
							aliyunEditor.applyMV(mvEffect);
						}
					}

					if (!TextUtils.isEmpty(audioPath)) {
						EffectBean musicEffect = new EffectBean();
						musicEffect.setId((int) (Math.random() * 99999));
						musicEffect.setPath(audioPath);
						aliyunEditor.applyMusic(musicEffect);
					}

					if (!aliyunPlayer.isPlaying()) {
						aliyunPlayer.start();
					}
				}
			});
			aliyunPlayer.setOnPlayCallbackListener(new OnPlayCallback() {
				@Override
				public void onPlayStarted() {
					if (seekPosition > 0) {
						aliyunPlayer.seek(seekPosition);
					}
				}

				// Restarting on completion makes the preview loop.
				@Override
				public void onPlayCompleted() {
					// 循环播放
					aliyunPlayer.start();
				}

				@Override
				public int onTextureIDCallback(int textureId, int surfaceWidth, int surfaceHeight) {
					return 0;
				}

				@Override
				public void onError(int errorCode) {
				}

				@Override
				public void onSeekDone() {
					if (seekPosition > 0) {
						aliyunPlayer.resume();
						seekPosition = 0;
					}
				}
			});
		}
	}

	/**
	 * Stores the topic and restyles the chip. With null it shows the add prompt, a white-tinted
	 * icon, a transparent fill with a 1dp white outline and no delete button. With a topic it
	 * shows the topic name, removes the tint, uses a translucent fill with no outline and shows
	 * the delete button.
	 */
	private void updateTopic(Topic topic){
		this.topic = topic;
		GradientDrawable gradientDrawable;
		gradientDrawable = (GradientDrawable) topicLayout.getBackground();
		if (topic == null) {
			topicTextView.setText("添加话题");
			// mutate() keeps the tint from changing other users of the same drawable resource.
			topicTextView.getCompoundDrawables()[0].mutate().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
			gradientDrawable.setColor(0x00000000);
			gradientDrawable.setStroke(DisplayUtils.dpToPx(1f), 0xffffffff);
			deleteTopicButton.setVisibility(View.GONE);
		} else {
			topicTextView.setText(topic.name);
			topicTextView.getCompoundDrawables()[0].mutate().setColorFilter(null);
			gradientDrawable.setColor(0x66000000);
			gradientDrawable.setStroke(0, 0);
			deleteTopicButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_switch_filter:
				showFilterDialog();
				break;
			// Tapping the caption moves it above the keyboard: the keyboard height plus 10dp when
			// it is known, otherwise two thirds of the screen height. The integer division runs
			// first, so a 1920px screen gives 1920 / 3 * 2 = 1280.
			case R.id.editText:
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
				if (DisplayUtils.getKeyboardHeight() > 0) {
					layoutParams.bottomMargin = DisplayUtils.getKeyboardHeight() + DisplayUtils.dpToPx(10f);
				} else {
					layoutParams.bottomMargin = DisplayUtils.getScreenHeight(this) / 3 * 2;
				}
				editText.setLayoutParams(layoutParams);
				break;
			// A caption that is blank after trimming blocks publishing. Public publishing passes 2
			// to startPublish, while the diary case passes 1. The request is built before
			// reportPendingPublish calls release().
			case R.id.btn_publish:
				if (editText.getText().toString().trim().length() <= 0) {
					ToastUtils.showShort("说点啥，再发布吧～");
					return;
				}
				startPublish(2);
				reportPendingPublish();

				Map<String, String> publishParams = new HashMap<>();
				publishParams.put("type", "public");
				String jumpSource = getIntent().getStringExtra("JUMP_SOURCE");
				publishParams.put("jump_source", StringUtils.isEmpty(jumpSource) ? "unknown" : jumpSource);
				MobclickAgent.onEvent(this, "publish_opus_click", publishParams);
				break;
			case R.id.btn_diary:
				if (editText.getText().toString().trim().length() <= 0) {
					ToastUtils.showShort("说点啥，再发布吧～");
					return;
				}
				startPublish(1);
				reportPendingPublish();

				Map<String, String> draftParams = new HashMap<>();
				draftParams.put("type", "private");
				String dSource = getIntent().getStringExtra("JUMP_SOURCE");
				draftParams.put("jump_source", StringUtils.isEmpty(dSource) ? "unknown" : dSource);
				MobclickAgent.onEvent(this, "publish_opus_click", draftParams);
				break;
			case R.id.tv_topic:
				TopicChoseDialog topicChoseDialog = new TopicChoseDialog(this);
				topicChoseDialog.setCallback(new ResultCallback<Topic>() {
					@Override
					public void onResult(Topic res) {
						updateTopic(res);
					}
				}).show();
				break;
			case R.id.btn_delete:
				updateTopic(null);
				break;
		}
	}

	/**
	 * Logs the time spent on this page, taken from getElapsedSeconds, along with the jump source
	 * ("unknown" when absent), then calls release().
	 */
	private void reportPendingPublish() {
		Map<String, String> analysisParams = new HashMap<>();
		String source = getIntent().getStringExtra("JUMP_SOURCE");
		analysisParams.put("jump_source", StringUtils.isEmpty(source) ? "unknown" : source);
		MobclickAgent.onEventValue(getDDActivity(), "pending_publish_page", analysisParams, getElapsedSeconds());

		release();
	}

	/**
	 * The parameter shadows the field of the same name and here means visibility: 1 for private, 2
	 * for public.
	 */
	private void startPublish(int openType) {
		boolean isVideo = materialType == 3;
		MediaInfo videoMediaInfo = (MediaInfo) getIntent().getSerializableExtra("DEFAULT_VIDEO_MEDIA_INFO");
		String mediaName = "";
		// The media name comes from the extra field of the MediaInfo extra, with its last
		// extension removed: "clip.mp4" becomes "clip". A name whose only dot is at index 0, or
		// that has no dot, is kept whole.
		if (null != videoMediaInfo){
			mediaName = (String) videoMediaInfo.extra;
		}
        if (null != mediaName){
            mediaName = mediaName.lastIndexOf(".") > 0 ? mediaName.substring(0, mediaName.lastIndexOf(".")) : mediaName;
        }

		// Clears the stack up to the home activity and gives it the request. The duration is
		// divided by 1000 and truncated, so 12500 becomes "12".
		ARouter.getInstance().build("/home/homeActivity")
				.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.withBoolean("mGotoSubHome",true)
				.withObject("mPublishOpusRequest",new PublishOpusRequest(
						"",
						"",
						getIntent().getStringExtra("LYRIC"),
						null,
						String.valueOf(aliyunPlayer.getDuration() / 1000),
						editText.getText().toString(),
						materialType,
						isVideo ? mediaName : "",
						"",
						topic,
						(Accompaniment)getIntent().getSerializableExtra("ACCOM"),
						new Position(),
						"",
						openType,
						mediaWidth,
						mediaHeight,
						isVideo,
						configJsonPath,
						getIntent().getStringExtra("ORIGINAL_MEDIA_FILE_PATH")
				)).navigation(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Over the limit, a toast reporting half of maxTextLength is shown and the earlier
		// snapshot is restored. The replace fires the watcher again, but the restored text is
		// within the limit, so it does not repeat.
		if (StringUtils.length(s) > maxTextLength) {
			ToastUtils.showShort("写" + maxTextLength / 2 + "个字就可以啦～");
			s.replace(0, s.length(), lastText);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The player is still null on the first resume, because initEditor runs from a posted task
		// after onCreate.
		if (aliyunPlayer != null) {
			aliyunPlayer.resume();
			aliyunEditor.onResume();
		}
		playButton.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (aliyunPlayer != null) {
			// Storing the position lets onPlayStarted seek back to it when playback starts again.
			seekPosition = aliyunPlayer.getCurrentPosition();
			aliyunEditor.onPause();
			aliyunPlayer.pause();
		}
		playButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The editor may exist even when no player was created, so the editor is checked as the guard.
		if (aliyunEditor != null) {
			aliyunEditor.onDestroy();
		}
		DisplayUtils.removeKeyboardListener(getWindow());
	}

	/**
	 * 滤镜
	 */

	private int filterIndex = 0;

	/**
	 * Shows the filter picker at the current index and hides the screen's controls; dismissing the
	 * dialog shows them again.
	 */
	private void showFilterDialog() {

		List<EffectFilter> effectFilters = EffectFilterDialog.getFilters();

		// The dialog is created only once, and only when filters exist. If the list is empty, no
		// dialog is shown and the views stay as they are.
		if (filterDialog == null && effectFilters != null && effectFilters.size() > 0) {
			filterDialog = new EffectFilterDialog(this);
			filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					setViewsVisibility(View.VISIBLE, View.VISIBLE);
				}
			});
			filterDialog.setSelectListener(new ResultCallback<Integer>() {
				// Applies the chosen filter through the editor and updates the button, just as a
				// fling does.
				@Override public void onResult(Integer position) {
					filterIndex = position;
					List<EffectFilter> effectFilters = EffectFilterDialog.getFilters();
					EffectFilter effectFilter = effectFilters.get(filterIndex);
					EffectBean effectBean = new EffectBean();
					effectBean.setId(effectFilter.getResId());
					effectBean.setPath(effectFilter.getPath());
					aliyunEditor.applyFilter(effectBean);
					updateFilterButton(effectFilter);
				}
			});
		}

		if (filterDialog != null) {
			filterDialog.setFilters(effectFilters, filterIndex).show();

			setViewsVisibility(View.GONE, View.VISIBLE);
		}
	}

	/**
	 * Shows the filter name and replaces the button's top icon with the filter's icon.png, scaled
	 * to the current icon width and given the same bounds. Any exception, such as a missing file,
	 * puts back the default filter icon.
	 */
	private void updateFilterButton(EffectFilter effectFilter) {

		filterButton.setText(effectFilter.getName());

		Drawable drawable = filterButton.getCompoundDrawables()[1];

		try {
			Bitmap bitmap = BitmapUtils.decodeFile(effectFilter.getPath() + File.separator + "icon.png", null);
			bitmap = BitmapUtils.scaleToWidth(bitmap, drawable.getBounds().width());

			Drawable newDrawable = new BitmapDrawable(bitmap);
			newDrawable.setBounds(drawable.getBounds());
			filterButton.setCompoundDrawables(null, newDrawable, null, null);

		} catch (Exception e) {
			filterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.filter, 0, 0);
		}
	}

	/** 切换本Activity各View的可见性 */
	private void setViewsVisibility(int dialogVisibility, int btnVisibility) {
		// Only dialogVisibility is applied, to all six controls.
		backButton.setVisibility(dialogVisibility);
		filterButton.setVisibility(dialogVisibility);
		editText.setVisibility(dialogVisibility);
		topicLayout.setVisibility(dialogVisibility);
		diaryButton.setVisibility(dialogVisibility);
		publishButton.setVisibility(dialogVisibility);
	}

	/** 清空缓存文件夹 */
	public static void clearCache() {
		// Deletes the MV cache, both cache folders and the "alivideo" folder in external files.
		// The first exception is printed, and the deletions after it are skipped.
		try {
			MVTools.clearMvCache();
			FileUtils.deleteDir(new File(importCacheDir));
			FileUtils.deleteDir(new File(recordCacheDir));

			FileUtils.deleteDir(new File(TuYaApp.getInstance().getExternalFilesDir(null).getAbsolutePath()
					+ File.separator + "alivideo"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
