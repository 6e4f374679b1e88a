/*
 * Plays one video from a URL passed in the intent, and can download it. It also loads the video's
 * title and description from the server. onCreate builds the views, creates the player and hooks
 * the surface; once the surface exists, play() prepares the stream on a worker thread. The handler
 * runs on the UI thread. It receives the worker's results and download progress, and it runs a
 * once-per-second tick that advances the shown time and the seek bar while the video plays. The
 * enabled state of the play/pause button marks that preparation has finished, and seeking,
 * buffering display and download all check it.
 */
package com.dorvalin.sgyliao;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.speech.util.HttpDownloader;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.VedioInfoBean;
import com.dorvalin.mobileshop.ui.CircularProgressBar;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.io.IOException;

public class VedioPlayActivity extends BaseActivity implements View.OnClickListener{
	
	private SurfaceView surfaceView;
	private FrameLayout frameLayout;
	private LinearLayout linear_download;
	private ImageView back,img_playOrPause;
	private TextView txt_download,txt_desc,txt_name,total_minutes,total_seconds,play_minutes,play_seonds;

	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private SurfaceHolder holder;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String id,vedio_url,vedio_name;
	private VedioInfoBean bean;
	/**
	 * Both are in milliseconds: position is advanced by the tick and set by seeks, and duration is
	 * filled in once the player is prepared.
	 */
	private int position,duration;
	/**
	 * isDownload blocks a second download while one is running; isSourceSet keeps the data source
	 * from being set more than once.
	 */
	private boolean isDownload=true,isSourceSet=false;
	/**
	 * These counters drive the shown play time between seeks.
	 */
	private int minutes=0,seconds=0;
	private CircularProgressBar progress_download;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1, which falls to default, is the clock tick: it moves position by 1000 ms
			// and queues itself again only while the player is playing, so pausing ends the chain.
			switch (msg.what) {
			default:
				if(mediaPlayer.isPlaying()){
				position += 1000;
				seconds++;
				setPlayTimeMinuteAndSecond(0);
				this.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			// Sent by the preparing worker so that the total-time labels are written on the UI
			// thread.
			case 100:
				setTotalTimeMinuteAndSecond(duration);//设置总时间
				break;
			case 200:
				// The stream could not be prepared: the spinner goes and the user is told.
				dismissProgress();
				Toast.makeText(VedioPlayActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
				break;
				
				
			// Codes 300 to 600 update the download area: 300 gives a progress value in arg1, and
			// 400, 500 and 600 end the download by hiding the ring and bringing back the download
			// button.
			case 300:
				progress_download.setProgress(msg.arg1);
				break;
			case 400:
				Toast.makeText(VedioPlayActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				progress_download.setVisibility(View.GONE);
				linear_download.setVisibility(View.VISIBLE);
				break;
			case 500:
				Toast.makeText(VedioPlayActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
				progress_download.setVisibility(View.GONE);
				linear_download.setVisibility(View.VISIBLE);
				txt_download.setText("已完成");
				break;
			case 600:
				Toast.makeText(VedioPlayActivity.this, "文件已存在", Toast.LENGTH_SHORT).show();
				progress_download.setVisibility(View.GONE);
				linear_download.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay);
		Intent intent = getIntent();
		id = intent.getStringExtra("vedio_id");
		vedio_url = intent.getStringExtra("vedio_url");
		// A missing or empty id or URL closes the screen.
		if(TextUtils.isEmpty(id)||TextUtils.isEmpty(vedio_url)){
			Toast.makeText(this, "数据有错", Toast.LENGTH_LONG).show();
			finish();
		}
		// The views must be found before listeners, the surface callback and the seek bar use
		// them.
		initView();

		addListener();
		// The spinner stays until the player is prepared, preparation fails, or the info request
		// fails.
		showProgress();
		aboutSurfaceView();

		aboutSeekBar();
		vedioList();
		
	}
	private void addListener() {
		surfaceView.setOnClickListener(this);
		back.setOnClickListener(this);
		img_playOrPause.setOnClickListener(this);
		linear_download.setOnClickListener(this);
		
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.vedioPlay_img_back);
		txt_download = (TextView) findViewById(R.id.vedioPlay_txt_download);
		img_playOrPause = (ImageView) findViewById(R.id.vedioPlay_img_palyOrPause);
		seekBar = (SeekBar) findViewById(R.id.vedioPlay_seekBar);
		linear_download = (LinearLayout) findViewById(R.id.vedioPlay_linear_dwonload);
		surfaceView = (SurfaceView) findViewById(R.id.vedioPlay_surfaceView);
		frameLayout = (FrameLayout) findViewById(R.id.vedioPlay_framlayout);
		txt_desc = (TextView) findViewById(R.id.vedioPlay_txt_introduce);
		txt_name = (TextView) findViewById(R.id.vedioPlay_txt_title);
		total_minutes = (TextView) findViewById(R.id.vedioPlay_totalTime_minutes);
		total_seconds = (TextView) findViewById(R.id.vedioPlay_totalTime_seconds);
		play_minutes = (TextView) findViewById(R.id.vedioPlay_playTime_minutes);
		play_seonds = (TextView) findViewById(R.id.vedioPlay_playlTime_seconds);
		progress_download = (CircularProgressBar) findViewById(R.id.circularProgressbar_download);
		// It stays disabled until onPrepared, so taps, seeks and downloads are ignored while the
		// stream is being prepared.
		img_playOrPause.setEnabled(false);
	}
	private void aboutSurfaceView() {
		mediaPlayer = new MediaPlayer();
		Log.e("aboutSurface", "medaiplay");
		surfaceView.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder = surfaceView.getHolder();
		Log.e("aboutSurface", "holder");
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.e("surfaceView", " ===============surfaceCreated=============== ");
				try {
					play();
					handler.sendEmptyMessageDelayed(1, 1000);
				} catch (Exception e) {
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
	}

	private void aboutSeekBar() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user seek the player; the tick's own setProgress calls come
				// with fromUser false.
				if (fromUser) {
					if (mediaPlayer != null
							&& img_playOrPause.isEnabled()) {//准备阶段不可执行此方法
						mediaPlayer.seekTo(progress);
						// The dragged position is passed as the new play time, which also resets
						// the tick's minute and second counters.
						setPlayTimeMinuteAndSecond(progress);
						position = progress;
					}
				}
			}
		});

	}

	private void play() {
		mediaPlayer.setDisplay(holder);
		// A surface made again when the screen comes back only needs the display: the player
		// already has its stream, and a second setDataSource would throw.
		if (isSourceSet) {
			return;
		}
		isSourceSet = true;
		// Secondary progress is duration*percent/100. For example, 200000 ms at 40 percent gives
		// 80000.
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Before the first tick, a report of 100 percent is shown as 0.
				if(seconds==0){
					if(percent==100)percent=0;
				}
				Log.e("视频播放s", "缓冲了的百分比 : " + percent + " %");
				if(img_playOrPause.isEnabled()){//准备阶段不可执行此方法
					Log.e("视频播放s", "seekbar.setSecondProgress================");
					seekBar.setSecondaryProgress(duration*percent/100);
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.e("palyvedio", "准备完毕");
				dismissProgress();
				img_playOrPause.setEnabled(true);
			}
		});
		
		// prepare() blocks until the stream is ready, so it runs off the UI thread. The listeners
		// above are set first so that the prepared callback is not missed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = Uri.parse(vedio_url);
					mediaPlayer.setDataSource(VedioPlayActivity.this, uri);
					mediaPlayer.prepare();// 缓冲
					duration = mediaPlayer.getDuration();
					handler.sendEmptyMessage(100);
					//设置总时间
					Log.e("视频播放s", "duration == "+duration);
					seekBar.setMax(duration);
					
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(200);
				}
			}
		}).start();
	}
	//设置总时间，
	private void setTotalTimeMinuteAndSecond(int duration){
		int duration_secnd = (duration + 500) / 1000;
		if ((duration_secnd / 60) < 10) {
			total_minutes.setText("0" + (duration_secnd / 60));
		} else {
			total_minutes.setText("" + (duration_secnd / 60));
		}
		if ((duration_secnd % 60) < 10) {
			total_seconds.setText("0" + (duration_secnd % 60));
		} else {
			total_seconds.setText("" + (duration_secnd % 60));
		}
	}
	//播放期间调用此方法，duration > 0 表示拖动seekbar时传进来的进度
	private void setPlayTimeMinuteAndSecond(int duration) {
		// A positive value is a seek target. For example, 61700 ms rounds to 62 s, giving minutes
		// 1 and seconds 2, shown as "01" and "02". A seek to 0 takes the tick branch instead.
		if (duration > 0) {
			int duration_secnd = (duration + 500) / 1000;
			seconds = duration_secnd % 60;
			minutes = duration_secnd / 60;
			if ((duration_secnd / 60) < 10) {
				play_minutes.setText("0" + (duration_secnd / 60));
			} else {
				play_minutes.setText("" + (duration_secnd / 60));
			}
			if ((duration_secnd % 60) < 10) {
				play_seonds.setText("0" + (duration_secnd % 60));
			} else {
				play_seonds.setText("" + (duration_secnd % 60));
			}
		} else {
			// Tick branch: the seconds counter wraps at 60 into minutes. The minute label is
			// rewritten only on that wrap, and the seek bar follows position.
			if (seconds >= 60) {
				seconds = 0;
				minutes++;
				play_minutes.setText((minutes < 10 ? "0" : "") + minutes);
			}
			if (seconds < 10) {
				play_seonds.setText("0" + seconds);
			} else {
				play_seonds.setText("" + seconds);
			}
			seekBar.setProgress(position);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Once playing stops, the tick no longer queues itself, so the clock halts along with the
		// video.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			img_playOrPause.setImageResource(R.drawable.videoplay_play);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tick reads the player, so it is dropped before the player is released.
		handler.removeMessages(1);
		mediaPlayer.release();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {//点击屏幕布局消失/出现
		case R.id.vedioPlay_surfaceView:
			// Only VISIBLE and GONE are toggled. A control layer in any other visibility state is
			// left as it is.
			int visible = frameLayout.getVisibility();
			if(View.VISIBLE==visible){
				frameLayout.setVisibility(View.GONE);
			}else if(View.GONE==visible){
				frameLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.vedioPlay_img_back://返回
			finish();
			break;
		case R.id.vedioPlay_img_palyOrPause://暂停播放
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				img_playOrPause.setImageResource(R.drawable.videoplay_play);
			} else {
				// Starting playback also starts the tick chain again, because the chain ended when
				// playing stopped.
				mediaPlayer.start();
				img_playOrPause.setImageResource(R.drawable.videoplay_pause);
				// A tick still queued from before a pause would run a second clock chain.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		case R.id.vedioPlay_linear_dwonload://下载视频
			// Downloads start only after the stream is prepared, so the duration is known, and
			// only when no other download is running.
			if (img_playOrPause.isEnabled()&&isDownload) {
				download(handler);
			}
			break;
		}
	}
	
	/**
	 * Swaps the download button for the progress ring, then runs the downloader on a worker thread
	 * and passes it the handler for codes 300 to 600.
	 */
	private void download(Handler handler){
		isDownload=false;
		progress_download.setVisibility(View.VISIBLE);
		linear_download.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpDownloader httpDownLoader = new HttpDownloader();
				// The file name comes from the title set by vedioList. Before that, the name is
				// null and the string join gives "null.mp4".
				int result = httpDownLoader.downfile(VedioPlayActivity.this, vedio_url, "", toFileName(vedio_name)+".mp4", duration, handler);
				Log.e("vedioDownload", "result== "+result);
				// This is reset whatever the result, so the button can be used again after a
				// failure.
				isDownload=true;
			}
		}).start();
	}

	/**
	 * Replaces both kinds of path separator so the title stays one file name. For example, "a/b\c"
	 * becomes "a_b_c".
	 */
	private static String toFileName(String name) {
		if (name == null) {
			return null;
		}
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Posts the video id to the info endpoint. When the shared cookie store is set, it is reused
	 * so the request carries the current session.
	 */
	public  void vedioList(){
		showProgress();
		RequestParams params=new RequestParams();
		params.addBodyParameter("video_id", id);
		HttpUtils http=new HttpUtils();
		if(UrlUtil.cookieStore!=null){
			http.configCookieStore(UrlUtil.cookieStore);
		}
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=home/category/video_info", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgress();
				Toast.makeText(VedioPlayActivity.this,"无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Log.e("VedioPlayActivity----", arg0.result);
					bean=new Gson().fromJson(arg0.result, VedioInfoBean.class);
					// "ok" fills the title and description and keeps the name for downloads. "100"
					// sends the user to login and closes this screen. Any other code shows the
					// server's message.
					if("ok".equals(bean.getError())){
						if(bean!=null){
							txt_desc.setText(bean.getResult().getVideo_desc());
							txt_name.setText(bean.getResult().getVideo_name());
							vedio_name=bean.getResult().getVideo_name();
						}
					}else if(bean.getError().equals("100")){
						baseStartActivity(VedioPlayActivity.this, LoginActivity.class);
						finish();
					}else {
						Toast.makeText(VedioPlayActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	
	}
}
