package com.fenlazo.market.presentation.view.widgets.fruitcutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenlazo.market.presentation.entity.GameResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 切水果:数据里的水果和炸弹依次从底部抛起,升到高处停顿后落下。
 * 手指划过即切中:水果加一分,炸弹减一分(结束方式为2时切中炸弹游戏立即结束)。
 * 全部落下后游戏结束,回调切中的项。
 */
public class AnySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/** 两项出现的间隔(毫秒) */
	public static int itemInterval = 250;
	/** 升到最高处后停顿的时间(毫秒) */
	public static long fallInterval = 400L;
	/** 游戏结束方式:2 切中炸弹即结束 */
	public static int overType;
	/** 游戏是否在进行 */
	public static boolean isRunning;

	private static final long FRAME_TIME = 30;
	private static final long CUT_FRAME_TIME = 150;// 切中后每张点击图显示的时间
	private static final int DEFAULT_ITEM_SIZE = 150;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final GameResultEntity.GameEntity gameEntity;
	private Bitmap backgroundBitmap;
	private final Bitmap[] itemBitmaps;// 正常图,按项的位置
	private final Bitmap[] clickBitmaps;// 点击图,每项两张
	private final OnGameOverListener gameOverListener;
	private final OnScoreChangeListener scoreChangeListener;

	private final List<Flying> flyings = new ArrayList<Flying>();
	private final List<GameResultEntity.GameEntity.GameItemEntity> resultList = new ArrayList<GameResultEntity.GameEntity.GameItemEntity>();
	private int nextIndex;
	private long nextThrowAt;
	private int score;
	private boolean surfaceReady;
	private boolean started;

	/** 飞行中的一项 */
	private static class Flying {
		int index;
		float x;
		float width;
		float height;
		long startAt;
		long riseTime;
		long cutAt = -1;
		RectF rect = new RectF();
	}

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!isRunning) {
				return;
			}
			update(SystemClock.uptimeMillis());
			draw();
			if (isRunning) {
				handler.postDelayed(this, FRAME_TIME);
			}
		}
	};

	public AnySurfaceView(Context context, GameResultEntity.GameEntity gameEntity, Bitmap backgroundBitmap,
			Bitmap[] itemBitmaps, Bitmap[] clickBitmaps, OnGameOverListener gameOverListener,
			OnScoreChangeListener scoreChangeListener) {
		super(context);
		this.gameEntity = gameEntity;
		this.backgroundBitmap = backgroundBitmap;
		this.itemBitmaps = itemBitmaps;
		this.clickBitmaps = clickBitmaps;
		this.gameOverListener = gameOverListener;
		this.scoreChangeListener = scoreChangeListener;
		placeholderPaint.setColor(Color.parseColor("#ff9900"));
		getHolder().addCallback(this);
	}

	/** 背景图下载完成后替换默认背景 */
	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!started && isRunning) {
			started = true;
			nextThrowAt = SystemClock.uptimeMillis();
			handler.post(frame);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isRunning = false;
		handler.removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	private void update(long now) {
		List<GameResultEntity.GameEntity.GameItemEntity> items = gameEntity.getItem();
		// 抛出下一项
		if (nextIndex < items.size() && now >= nextThrowAt && getWidth() > 0) {
			GameResultEntity.GameEntity.GameItemEntity item = items.get(nextIndex);
			Flying flying = new Flying();
			flying.index = nextIndex++;
			flying.width = item.getWidth() > 0 ? item.getWidth() : DEFAULT_ITEM_SIZE;
			flying.height = item.getHeight() > 0 ? item.getHeight() : DEFAULT_ITEM_SIZE;
			flying.x = random.nextFloat() * Math.max(0, getWidth() - flying.width);
			flying.startAt = now;
			flying.riseTime = riseTime(item.getSpeed());
			flyings.add(flying);
			nextThrowAt = now + itemInterval;
		}
		// 移动,移除落出屏幕和切完的项
		for (int i = flyings.size() - 1; i >= 0; i--) {
			Flying flying = flyings.get(i);
			if (flying.cutAt >= 0) {
				if (now - flying.cutAt > CUT_FRAME_TIME * 2) {
					flyings.remove(i);
				}
				continue;
			}
			long t = now - flying.startAt;
			float peak = getHeight() / 5f;
			float bottom = getHeight();
			float y;
			if (t < flying.riseTime) {
				float p = 1 - t / (float) flying.riseTime;
				y = bottom - (bottom - peak) * (1 - p * p);
			} else if (t < flying.riseTime + fallInterval) {
				y = peak;
			} else {
				float p = (t - flying.riseTime - fallInterval) / (float) flying.riseTime;
				y = peak + (bottom - peak) * p * p;
			}
			flying.rect.set(flying.x, y, flying.x + flying.width, y + flying.height);
			if (y > bottom) {
				flyings.remove(i);
			}
		}
		if (nextIndex >= items.size() && flyings.isEmpty()) {
			gameOver();
		}
	}

	/** 上升时间:速度档位 1 慢 2 中 3 快 */
	private long riseTime(int speed) {
		switch (speed) {
		case 1:
			return 1300;
		case 3:
			return 900;
		default:
			return 1100;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isRunning) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			cutAt(event.getX(), event.getY());
		}
		return true;
	}

	private void cutAt(float x, float y) {
		List<GameResultEntity.GameEntity.GameItemEntity> items = gameEntity.getItem();
		for (Flying flying : new ArrayList<Flying>(flyings)) {
			if (flying.cutAt < 0 && flying.rect.contains(x, y)) {
				flying.cutAt = SystemClock.uptimeMillis();
				GameResultEntity.GameEntity.GameItemEntity item = items.get(flying.index);
				resultList.add(item);
				score += item.getIs_bomb() == 1 ? -1 : 1;
				if (scoreChangeListener != null) {
					scoreChangeListener.onScoreChange(score);
				}
				if (item.getIs_bomb() == 1 && overType == 2) {
					gameOver();
					return;
				}
			}
		}
	}

	private void gameOver() {
		if (!isRunning) {
			return;
		}
		isRunning = false;
		handler.removeCallbacks(frame);
		if (gameOverListener != null) {
			gameOverListener.onGameOver(new ArrayList<GameResultEntity.GameEntity.GameItemEntity>(resultList));
		}
	}

	private void draw() {
		if (!surfaceReady) {
			return;
		}
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.BLACK);
			if (backgroundBitmap != null) {
				canvas.drawBitmap(backgroundBitmap, null, new RectF(0, 0, getWidth(), getHeight()), null);
			}
			long now = SystemClock.uptimeMillis();
			for (Flying flying : flyings) {
				Bitmap bitmap;
				if (flying.cutAt >= 0) {
					int frameIndex = now - flying.cutAt < CUT_FRAME_TIME ? 0 : 1;
					bitmap = clickBitmaps[flying.index * 2 + frameIndex];
				} else {
					bitmap = itemBitmaps[flying.index];
				}
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, null, flying.rect, null);
				} else {
					canvas.drawOval(flying.rect, placeholderPaint);
				}
			}
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * 分数变化
	 */
	public interface OnScoreChangeListener {
		void onScoreChange(int score);
	}

	/**
	 * 游戏结束,回调切中的项
	 */
	public interface OnGameOverListener {
		void onGameOver(List<GameResultEntity.GameEntity.GameItemEntity> resultList);
	}
}
