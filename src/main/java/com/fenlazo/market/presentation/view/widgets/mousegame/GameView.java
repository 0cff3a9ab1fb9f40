package com.fenlazo.market.presentation.view.widgets.mousegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.presentation.entity.GameResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 打地鼠:3x3个洞,数据里的每一项(地鼠或炸弹)依次从随机的洞里冒出,停留一段时间后缩回。
 * 点中回调 {@link HitListener#onHit},点中炸弹回调 {@link HitListener#onGameFinished}
 * (由界面决定是否结束),所有项都出现过后回调 {@link HitListener#onGameResult}。
 */
public class GameView extends View {

	private static final int ROWS = 3;
	private static final int COLUMNS = 3;
	private static final long FRAME_TIME = 50;// 刷新间隔
	private static final long HIT_SHOW_TIME = 300;// 点中后显示点击图的时间

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private List<GameResultEntity.GameEntity.GameItemEntity> items = new ArrayList<GameResultEntity.GameEntity.GameItemEntity>();
	private final List<GameResultEntity.GameEntity.GameItemEntity> hitItems = new ArrayList<GameResultEntity.GameEntity.GameItemEntity>();
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private HitListener hitListener;
	private Bitmap holeBitmap;

	private long showTime = 1200;// 每只地鼠停留的时间
	private boolean running = false;
	private int nextIndex;// 下一个出现的项
	private long nextShowAt;
	private int hitCount;
	private int missCount;
	private int holeCount;// 已经出现的数量

	/** 每个洞里当前的项 */
	private final Mole[] holes = new Mole[ROWS * COLUMNS];

	private static class Mole {
		int index;// 在数据中的位置
		long hideAt;// 缩回的时间
		boolean hit;
	}

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			update(SystemClock.uptimeMillis());
			invalidate();
			if (running) {
				handler.postDelayed(this, FRAME_TIME);
			}
		}
	};

	public GameView(Context context) {
		this(context, null);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holePaint.setColor(Color.parseColor("#5a3d1e"));
		itemPaint.setColor(Color.GRAY);
	}

	/**
	 * 速度档位:1 慢, 2 中, 3 快
	 */
	public void setSpeed(int speed) {
		switch (speed) {
		case 1:
			showTime = 1500;
			break;
		case 3:
			showTime = 900;
			break;
		default:
			showTime = 1200;
			break;
		}
	}

	/**
	 * 洞的图片
	 */
	public void setHoleUrl(String url) {
		Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				holeBitmap = resource;
				invalidate();
			}
		});
	}

	public void setHitListener(HitListener hitListener) {
		this.hitListener = hitListener;
	}

	/**
	 * 设置地鼠和炸弹,并加载它们的正常图和点击图
	 */
	public void setData(List<GameResultEntity.GameEntity.GameItemEntity> items) {
		this.items = items == null ? new ArrayList<GameResultEntity.GameEntity.GameItemEntity>() : items;
		for (GameResultEntity.GameEntity.GameItemEntity item : this.items) {
			loadBitmap(item.getImg());
			loadBitmap(item.getClick_img());
		}
	}

	private void loadBitmap(final String url) {
		if (url == null || bitmaps.containsKey(url)) {
			return;
		}
		Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				bitmaps.put(url, resource);
				invalidate();
			}
		});
	}

	/**
	 * 开始(或重新开始)游戏
	 */
	public void startGame() {
		handler.removeCallbacks(frame);
		for (int i = 0; i < holes.length; i++) {
			holes[i] = null;
		}
		hitItems.clear();
		nextIndex = 0;
		hitCount = 0;
		missCount = 0;
		holeCount = 0;
		nextShowAt = SystemClock.uptimeMillis();
		running = true;
		handler.post(frame);
	}

	/**
	 * 停止游戏
	 */
	public void stopGame() {
		running = false;
		handler.removeCallbacks(frame);
		for (int i = 0; i < holes.length; i++) {
			holes[i] = null;
		}
		invalidate();
	}

	private void update(long now) {
		for (int i = 0; i < holes.length; i++) {
			Mole mole = holes[i];
			if (mole != null && now >= mole.hideAt) {
				if (!mole.hit) {
					missCount++;
				}
				holes[i] = null;
			}
		}
		if (nextIndex < items.size()) {
			if (now >= nextShowAt) {
				int hole = randomFreeHole();
				if (hole >= 0) {
					Mole mole = new Mole();
					mole.index = nextIndex++;
					mole.hideAt = now + showTime;
					holes[hole] = mole;
					holeCount++;
					nextShowAt = now + showTime / 2;
				}
			}
		} else if (isAllHidden()) {
			finishGame();
		}
	}

	private int randomFreeHole() {
		List<Integer> free = new ArrayList<Integer>();
		for (int i = 0; i < holes.length; i++) {
			if (holes[i] == null) {
				free.add(i);
			}
		}
		return free.isEmpty() ? -1 : free.get(random.nextInt(free.size()));
	}

	private boolean isAllHidden() {
		for (Mole mole : holes) {
			if (mole != null) {
				return false;
			}
		}
		return true;
	}

	private void finishGame() {
		stopGame();
		if (hitListener != null) {
			hitListener.onGameResult(hitCount, holeCount, missCount,
					new ArrayList<GameResultEntity.GameEntity.GameItemEntity>(hitItems));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return running;
		}
		if (!running || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
		int row = (int) (event.getY() / (getHeight() / (float) ROWS));
		if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
			return true;
		}
		Mole mole = holes[row * COLUMNS + column];
		if (mole != null && !mole.hit) {
			GameResultEntity.GameEntity.GameItemEntity item = items.get(mole.index);
			mole.hit = true;
			mole.hideAt = SystemClock.uptimeMillis() + HIT_SHOW_TIME;
			hitItems.add(item);
			invalidate();
			if (item.getIs_bomb() == 1) {
				if (hitListener != null) {
					hitListener.onGameFinished();
				}
				// 界面在回调里停止了游戏:结束并上报结果
				if (!running && hitListener != null) {
					hitListener.onGameResult(hitCount, holeCount, missCount,
							new ArrayList<GameResultEntity.GameEntity.GameItemEntity>(hitItems));
				}
			} else {
				hitCount++;
				if (hitListener != null) {
					hitListener.onHit(mole.index, row, column);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				float left = column * cellWidth;
				float top = row * cellHeight;
				RectF holeRect = new RectF(left + cellWidth * 0.1f, top + cellHeight * 0.6f,
						left + cellWidth * 0.9f, top + cellHeight * 0.9f);
				if (holeBitmap != null) {
					canvas.drawBitmap(holeBitmap, null, holeRect, null);
				} else {
					canvas.drawOval(holeRect, holePaint);
				}
				Mole mole = holes[row * COLUMNS + column];
				if (mole != null) {
					GameResultEntity.GameEntity.GameItemEntity item = items.get(mole.index);
					RectF itemRect = new RectF(left + cellWidth * 0.2f, top + cellHeight * 0.15f,
							left + cellWidth * 0.8f, top + cellHeight * 0.8f);
					Bitmap bitmap = bitmaps.get(mole.hit ? item.getClick_img() : item.getImg());
					if (bitmap != null) {
						canvas.drawBitmap(bitmap, null, itemRect, null);
					} else {
						canvas.drawOval(itemRect, itemPaint);
					}
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopGame();
		super.onDetachedFromWindow();
	}

	/**
	 * 游戏回调
	 */
	public interface HitListener {
		/**
		 * 打中地鼠
		 *
		 * @param index  在数据中的位置
		 * @param row    行
		 * @param column 列
		 */
		void onHit(int index, int row, int column);

		/**
		 * 游戏结束
		 *
		 * @param hitCount  打中的地鼠数
		 * @param holeCount 出现的总数
		 * @param missCount 没打中的数量
		 * @param hitItems  打中的项(含炸弹)
		 */
		void onGameResult(int hitCount, int holeCount, int missCount, List<GameResultEntity.GameEntity.GameItemEntity> hitItems);

		/**
		 * 打中炸弹
		 */
		void onGameFinished();
	}
}
