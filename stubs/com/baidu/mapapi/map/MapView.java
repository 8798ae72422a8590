// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain map view. It draws a blank grid instead
// of map tiles, places each marker and info window it is given as a child view at its point (Web
// Mercator projection around the map's centre and zoom), sends a tap on a marker to the map's
// OnMarkerClickListener and a tap elsewhere to its OnMapClickListener, and pans when dragged.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 19f;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint gridPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		gridPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
		gridPaint.setStrokeWidth(density);
		textPaint.setColor(Color.rgb(0x88, 0x88, 0x88));
		textPaint.setTextSize(11 * density);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * This body is empty, unlike the Baidu SDK's MapView, whose onPause pauses map rendering.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	// ---- projection ----

	private double worldSize() {
		return 256 * density * Math.pow(2, map.zoom);
	}

	private double worldX(LatLng p) {
		return (p.longitude + 180) / 360 * worldSize();
	}

	private double worldY(LatLng p) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	/** Screen x of a point, relative to this view. */
	float toScreenX(LatLng p) {
		return (float) (worldX(p) - worldX(map.center) + getWidth() / 2.0);
	}

	/** Screen y of a point, relative to this view. */
	float toScreenY(LatLng p) {
		return (float) (worldY(p) - worldY(map.center) + getHeight() / 2.0);
	}

	/** The point under a screen position of this view. */
	LatLng fromScreen(float x, float y) {
		double size = worldSize();
		double wx = worldX(map.center) + x - getWidth() / 2.0;
		double wy = worldY(map.center) + y - getHeight() / 2.0;
		double lon = wx / size * 360 - 180;
		double n = Math.PI - 2 * Math.PI * wy / size;
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(lat, lon);
	}

	// ---- overlay views ----

	void addOverlayView(final Overlay overlay) {
		if (overlay instanceof Marker) {
			final Marker marker = (Marker) overlay;
			ImageView iv = new ImageView(getContext());
			if (marker.icon != null) {
				iv.setImageResource(marker.icon.resId);
			}
			iv.setContentDescription("marker");
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					map.onMarkerTapped(marker);
				}
			});
			overlay.view = iv;
		}
		if (overlay.view != null) {
			addView(overlay.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	void removeOverlayView(Overlay overlay) {
		if (overlay.view != null) {
			removeView(overlay.view);
		}
	}

	void addInfoWindowView(InfoWindow window) {
		if (window.view.getParent() != null) {
			((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
		}
		addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void removeInfoWindowView(InfoWindow window) {
		removeView(window.view);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 标注与信息窗口都以底边中点对准其坐标
		for (Overlay overlay : map.getOverlays()) {
			if (overlay.view != null) {
				placeAt(overlay.view, toScreenX(overlay.position), toScreenY(overlay.position));
			}
		}
		InfoWindow window = map.getInfoWindow();
		if (window != null) {
			placeAt(window.view, toScreenX(window.position), toScreenY(window.position) + window.yOffset);
		}
	}

	private void placeAt(View child, float x, float bottomY) {
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		int l = Math.round(x - w / 2f);
		int b = Math.round(bottomY);
		child.layout(l, b - h, l + w, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 无底图：画随地图平移的网格
		float step = 64 * density;
		float offX = (float) (((getWidth() / 2.0 - worldX(map.center)) % step + step) % step);
		float offY = (float) (((getHeight() / 2.0 - worldY(map.center)) % step + step) % step);
		for (float x = offX; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
		}
		for (float y = offY; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
		}
		canvas.drawText(String.format("%.5f, %.5f  缩放 %d", map.center.latitude, map.center.longitude,
				(int) map.zoom), 8 * density, getHeight() - 8 * density, textPaint);
	}

	// ---- touch: tap and drag ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps and one-finger drags are handled here; the Baidu SDK's MapView also zooms on a
		// pinch, which this one never does.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && (Math.abs(event.getX() - downX) > touchSlop
					|| Math.abs(event.getY() - downY) > touchSlop)) {
				dragging = true;
			}
			if (dragging) {
				map.center = fromScreen(getWidth() / 2f - (event.getX() - lastX),
						getHeight() / 2f - (event.getY() - lastY));
				lastX = event.getX();
				lastY = event.getY();
				requestLayout();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				map.onMapTapped(fromScreen(event.getX(), event.getY()));
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
