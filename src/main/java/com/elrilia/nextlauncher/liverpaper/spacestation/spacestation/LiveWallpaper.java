package com.elrilia.nextlauncher.liverpaper.spacestation.spacestation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elrilia.nextlauncher.liverpaper.spacestation.R;
import com.elrilia.nextlauncher.liverpaper.spacestation.broadcast.WallpaperBroadcastReceiver;
import com.elrilia.nextlauncher.liverpaper.spacestation.util.BitmapUtil;
import com.elrilia.nextlauncher.liverpaper.spacestation.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Live wallpaper theme entity class.
 *
 */
public class LiveWallpaper implements IBroadcastEventListener, BehaviorListener {
	/**
	 * Reference screen size that the hard-coded halo paths in initHalos are laid out for;
	 * getDstCoord scales them to the real screen.
	 */
	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;
	
	private Context mContext;

	/**
	 * Global offset of x axis. Actually, use this value to make the spot and halo within
	 * finger.
	 */
	private float mOffsetX = 0;
	
	/**
	 * Global offset of y axis. Actually, use this value to make the spot and halo within
	 * finger.
	 */
	private float mOffsetY = 0;
	
	/**
	 * Radius of the halo light.
	 */
	private float mHaloRadius;
	
	/**
	 * Radius of mask.
	 */
	private float mMaskRadius;
	
	/**
	 * x coordinate of long click position.
	 */
	private float mLongClickX;
	
	/**
	 * y coordinate of long click position.
	 */
	private float mLongClickY;
	
	/**
	 * Time at which the manual light behaviors expired.
	 */
	private long mExpiredTime;
	
	/**
	 * ArrayList of Light objects.
	 */
	private ArrayList<Light> mHalos;
	
	/**
	 * Light object that show halo when user long click the screen.
	 */
	private ManualLight mManualHalo;
	
	/**
	 * Light object that show spot when user long click the screen.
	 */
	private ManualLight mManualSpot;
	
	/**
	 * Circle mask shown while the long click light grows.
	 */
	private CircleMask mCircleMask;
	
	/**
	 * ArrayList of behaviors.
	 */
	private ArrayList<Behavior> mBehaviorList;
	
	/**
	 * There are many honeyComb cells in live wallpaper. 
	 */
	private SpaceStationCells mHoneyCombCells;
	
	/**
	 * The screen width of hosting platform.
	 */
	private float mScreenWidth;
	
	/**
	 * The screen height of hosting platform.
	 */
	private float mScreenHeight;
	
	/**
	 * A matrix for calculating the effect.
	 */
	private XMatrix mMatrix;

	/**
	 * A broadcast receiver instance that listens to system callbacks of miss information 
	 * and time changes.  
	 */
	private WallpaperBroadcastReceiver mBroadcastReceiver;
	
	/**
	 * Halo, mask and state per missed information type, keyed "Call", "SMS" and "Gmail".
	 */
	private HashMap<String, Light> mInformationHaloMap;
	private HashMap<String, Light> mInformationMaskMap;
	private HashMap<String, MissInformation> mInformationMap;
	
	/**
	 * total miss information type.
	 */
	private int mTypeCount = 0;
	
	/**
	 * Constructor method.
	 * 
	 * @param context the context of hosting platform.
	 */
	public LiveWallpaper(Context context) {
		mOffsetX = 0;
		mOffsetY = 0;
		mContext = context;

		mExpiredTime = 0;

		mHoneyCombCells = new SpaceStationCells();
		mHalos = new ArrayList<Light>();
		mInformationMap = new HashMap<String, MissInformation>();
		mInformationHaloMap = new HashMap<String, Light>();

		mInformationMaskMap = new HashMap<String, Light>();
		mMatrix = new XMatrix();
		// Registered for the object's lifetime. clear() must run to unregister it.
		initBroadcastReceiver();
	}
	
	private void initBroadcastReceiver() {
		mBroadcastReceiver = new WallpaperBroadcastReceiver(this);
		mContext.registerReceiver(mBroadcastReceiver, mBroadcastReceiver.getIntentFilter());
	}

	/**
	 * Initialize the halos and honeyComb cells.
	 * 
	 * @param screenWidth the actual width of the hosting launcher screen.
	 * @param screenHeight the actual height of the hosting launcher screen.
	 * @param outerPaint the instance of Paint object.
	 */
	public void init(int screenWidth, int screenHeight, Paint outerPaint) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;

		Resources res = mContext.getResources();
		mBehaviorList = new ArrayList<Behavior>();
		mHoneyCombCells.init(res, screenWidth, screenHeight, outerPaint);

		initHalos(res, screenWidth, screenHeight);
		initInformations(res, screenWidth, screenHeight);
	}
	
	/**
	 * Clearing first lets onTimeChange call this again without doubling the halos.
	 */
	private void initHalos(Resources res, int screenWidth, int screenHeight) {
		if (mHalos != null) {
			mHalos.clear();
		}
		if (mBehaviorList != null) {
			mBehaviorList.clear();
		}

		// Initialize Light's Halo
		Light halo = new Light();
		halo.init(res, R.drawable.halo, 0.6f, 0.6f, 25);
		// Later divisions in growLightToDisappear and shrinkLight depend on this radius, so init
		// must run before any interaction or missed information event.
		mHaloRadius = BitmapUtil.getRadiusOfLight(R.drawable.halo);
		BehaviorContainer bc = new BehaviorContainer(halo);
		Behavior b1 = bc.addTranslateBehavior(
				getDstCoord(-56, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(607, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight),
				getDstCoord(420, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(-365, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight), 
				0, 4500, 2000, Behavior.REPEAT_INFINITE, 0, null);
		halo.setBehaviorContainer(bc);
		mHalos.add(halo);
		mBehaviorList.add(b1);

		halo = new Light();
		halo.init(res, R.drawable.halo, 0.5f, 0.5f, 0);
		bc = new BehaviorContainer(halo);
		Behavior b2 = bc.addTranslateBehavior(
				getDstCoord(-148, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(240, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight),
				getDstCoord(324, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(240, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight), 
				1000, 3500, 1500, Behavior.REPEAT_INFINITE, 0, null);
		bc.addAlphaBehavior(0, 0, 1000, 3500, 1500, Behavior.REPEAT_INFINITE, 0, null);
		halo.setBehaviorContainer(bc);
		mHalos.add(halo);
		mBehaviorList.add(b2);

		halo = new Light();
		halo.init(res, R.drawable.halo, 0.6f, 0.6f, 0);
		bc = new BehaviorContainer(halo);
		Behavior b3 = bc.addTranslateBehavior(
				getDstCoord(140, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth) ,
				getDstCoord(440, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight),
				getDstCoord(-116, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth) ,
				getDstCoord(-110, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight), 
				1350, 3150, 1500, Behavior.REPEAT_INFINITE, 0, null);
		bc.addAlphaBehavior(0, 0, 1350, 3150, 1500, Behavior.REPEAT_INFINITE, 0, null);
		halo.setBehaviorContainer(bc);
		mHalos.add(halo);
		mBehaviorList.add(b3);
		
		halo = new Light();
		halo.init(res, R.drawable.halo, 0.5f, 0.5f, 0f);
		bc = new BehaviorContainer(halo);
		Behavior b4 = bc.addTranslateBehavior(
				getDstCoord(350, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(0, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight),
				getDstCoord(117, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(394, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight), 
				2500, 2000, 1500, Behavior.REPEAT_INFINITE, 0, null);
		bc.addAlphaBehavior(0, 0, 2500, 2000, 1500, Behavior.REPEAT_INFINITE, 0, null);
		halo.setBehaviorContainer(bc);
		mHalos.add(halo);
		mBehaviorList.add(b4);
		
		halo = new Light();
		halo.init(res, R.drawable.halo, 0.6f, 0.5f, 0f);
		bc = new BehaviorContainer(halo);
		Behavior b5 = bc.addTranslateBehavior(
				getDstCoord(360, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(450, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight),
				getDstCoord(-200, 400, halo.getWidth(), Constants.ANCHOR_RIGHT_BOTTOM, WIDTH, screenWidth),
				getDstCoord(450, 400, halo.getHeight(), Constants.ANCHOR_RIGHT_BOTTOM, HEIGHT, screenHeight), 
				3000, 1500, 1500, Behavior.REPEAT_INFINITE, 0, null);
		bc.addAlphaBehavior(0, 0, 3000, 1500, 1500, Behavior.REPEAT_INFINITE, 0, null);
		halo.setBehaviorContainer(bc);
		mHalos.add(halo);
		mBehaviorList.add(b5);
	}

	/**
	 * Calculate the real coordinate depend on hosting launcher REAL screen width and height.
	 * 
	 * @param originXY the startup coordinate.
	 * @param centerStartDis the distance between the field center and the startup position of object.
	 * @param objectDim the object dimension of width or height.
	 * @param anchor 1 or 2 for top/left, 3 or 4 for bottom/right, 5 for center.
	 * @param originDim the original screen dimension of width or height.
	 * @param actualDim the actual screen dimension of width or height.
	 * 
	 * @return real config coordinate.
	 */
	private float getDstCoord(float originXY, float centerStartDis, float objectDim, int anchor, float originDim, float actualDim) {
		// Scales a coordinate from the 480x800 reference into the real screen. Anchors 1, 2 and
		// default scale only; 3 and 4 scale origin + distance and subtract the full object size; 5
		// uses half of both. Example: anchor 4, -56 + 400 = 344, 344 / 480 * 720 = 516, minus an
		// object of 100 gives 416.
		float retVal = 0;
		switch (anchor) {
			case Constants.ANCHOR_LEFT_TOP:
				retVal = originXY / originDim * actualDim;	
				break;
			case Constants.ANCHOR_LEFT_BOTTOM:
				retVal = originXY / originDim * actualDim;
				break;
				
			case Constants.ANCHOR_RIGHT_TOP:	
				retVal = (originXY + centerStartDis) / originDim * actualDim - objectDim;
				break;
			case Constants.ANCHOR_RIGHT_BOTTOM:
				retVal = (originXY + centerStartDis) / originDim * actualDim - objectDim;
				break;
				
			case Constants.ANCHOR_CENTER:
				retVal = (originXY + centerStartDis * 0.5f) / originDim * actualDim - objectDim * 0.5f;
				break;
				
			default:
				retVal = originXY / originDim * actualDim;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Makes {@link #mManualHalo} and {@link #mManualSpot} visible again and clears their behaviors,
	 * or creates them if they do not exist yet.
	 */
	private void resetByInteract() {
		// Existing lights are reused. Both are created together when either is missing.
		if (mManualHalo != null && mManualSpot != null) {
			mManualHalo.setVisible(true);
			BehaviorContainer halo = mManualHalo.getBehaviorContainer();
			halo.clearBehaviors();
			
			mManualSpot.setVisible(true);
			BehaviorContainer spot = mManualSpot.getBehaviorContainer();
			spot.clearBehaviors();
	
			if (mCircleMask != null) {
				// Turns off the mask left from a previous grow so it does not cover the new light.
				mCircleMask.setMask(false);
			}
		} else {
			mManualHalo = new ManualLight();
			BehaviorContainer halo = new BehaviorContainer(mManualHalo);
			mManualHalo.setBehaviorContainer(halo);
			
			mManualSpot = new ManualLight();
			BehaviorContainer spot = new BehaviorContainer(mManualSpot);
			mManualSpot.setBehaviorContainer(spot);
		}
	}
	
	/**
	 * Add animation effect when long clicked the screen. 
	 * 
	 * @param x x point of click event.
	 * @param y y point of click event
	 */
	public void addLightByLongClick(float x, float y) {
		resetByInteract();
		
		mManualHalo.init(mContext.getResources(), R.drawable.halo, 1f, 1f, 0);
		// The light is centred on the touch point, and since the offset uses the light's size,
		// init comes first.
		mManualHalo.setPosition(x - mManualHalo.getWidth() * 0.5f, y - mManualHalo.getHeight() * 0.5f);
	
		BehaviorContainer halo = mManualHalo.getBehaviorContainer();
		// Grows from 0.4 to full size in 300 ms around the light's centre. growLightToDisappear
		// starts its mask at the same 0.4 radius.
		halo.addScaleBehavior(
				0.4f, 
				0.4f, 
				1f, 
				1f, 
				mManualHalo.getWidth() * 0.5f,
				mManualHalo.getHeight() * 0.5f, 
				0, 0, 300, Behavior.REPEAT_NEVER, 0, null);

		mManualSpot.init(mContext.getResources(), R.drawable.spot, 1f, 1f, 0);
		mManualSpot.setPosition(x - mManualSpot.getWidth() * 0.5f, y - mManualSpot.getHeight() * 0.5f);
		
		BehaviorContainer spot = mManualSpot.getBehaviorContainer();
		spot.addScaleBehavior(
				0.4f, 
				0.4f, 
				1f, 
				1f, 
				mManualSpot.getWidth() * 0.5f,
				mManualSpot.getHeight() * 0.5f, 
				0, 0, 300, Behavior.REPEAT_NEVER, 0, null);
	}
	
	/**
	 * Add animation effect when scrolling the screen.
	 * 
	 * @param x x point of click event.
	 * @param y y point of click event
	 */
	public void addLightByScroll(float x, float y) {
		resetByInteract();
		
		mManualHalo.init(mContext.getResources(), R.drawable.halo, 1f, 1f, 0);
		mManualHalo.setPosition(x - mManualHalo.getWidth() * 0.5f, y - mManualHalo.getHeight() * 0.5f);
		mManualHalo.setForceInvalidate(true);
		
		mManualSpot.init(mContext.getResources(), R.drawable.spot, 1f, 1f, 0);
		mManualSpot.setPosition(x - mManualSpot.getWidth() * 0.5f, y - mManualSpot.getHeight() * 0.5f);
		mManualSpot.setForceInvalidate(true);
	}
	
	/**
	 * Get the changing position of click event. Re-center the light effect at the new position.
	 * 
	 * @param x x point of click event.
	 * @param y y point of click event
	 */
	public void changeLightPosition(float x, float y) {
		if (mManualHalo != null || mManualSpot != null) {
			mLongClickX = x;
			mLongClickY = y;
			
			mManualHalo.setPosition(
					x - mManualHalo.getWidth() * 0.5f - mOffsetX, 
					y - mManualHalo.getHeight() * 0.5f - mOffsetY);
			mManualSpot.setPosition(
					x - mManualSpot.getWidth() * 0.5f - mOffsetX, 
					y - mManualSpot.getHeight() * 0.5f - mOffsetY);
		}
	}
	
	/**
	 * Grow the light on long click.
	 * 
	 * @param x x point of click event.
	 * @param y y point of click event.
	 * @param screenWidth The width of device`s screen.
	 * @param screenHeight The height of device`s screen.
	 */
	public void growLightToDisappear(float x, float y, float screenWidth, float screenHeight) {
		if (mCircleMask == null) {
			mCircleMask = new CircleMask(this);
		} else {
			mCircleMask.setMask(true);
		}
		
		float maxRadius = calculateCircleToCoverScreen(x, y, screenWidth, screenHeight);
		float startRadius = mHaloRadius * 0.4f;
		// Time scales with how far the halo must grow beyond its 0.4 start. Example: a 480x800
		// screen touched at a corner gives maxRadius ≈ 933; with mHaloRadius 100, (9.33 - 0.4) /
		// 0.6 * 100 ≈ 1488 ms.
		int duration = (int) ((maxRadius / mHaloRadius - 0.4f) / 0.6f * 100);
		
		mCircleMask.init(x, y, startRadius, maxRadius, duration);
		
		// Final scale is 1 - 0.4 past the radius ratio, so the halo edge overruns the mask circle.
		// With the numbers above it is 9.33 + 0.6 ≈ 9.93.
		float scaleXY = maxRadius / mHaloRadius + 1 - 0.4f;
		BehaviorContainer halo = mManualHalo.getBehaviorContainer();
		halo.clearBehaviors();
		halo.addScaleBehavior(1, 1, scaleXY, scaleXY, mManualHalo.getWidth() * 0.5f, mManualHalo.getHeight() * 0.5f,
				0, 0, duration, Behavior.REPEAT_NEVER, 0, null);

		BehaviorContainer spot = mManualSpot.getBehaviorContainer();
		spot.clearBehaviors();
		spot.addAlphaBehavior(1f, 0f, 0, 0, duration, Behavior.REPEAT_NEVER, 0, null);
	}
	
	/**
	 * Record the position of the long click.
	 * @param x x point of click event.
	 * @param y y point of click event
	 */
	public void recordLongClickPosition(float x, float y) {
		mLongClickX = x;
		mLongClickY = y;
	}
	
	/**
	 * Calculate the radius of the circle,
	 * which can cover the screen.
	 * 
	 * @param cx x position of the circle's center.
	 * @param cy y position of the circle's center.
	 * @param screenWidth The width of device`s screen.
	 * @param screenHeight The height of device`s screen.
	 * 
	 * @return radius of the circle.
	 */
	public float calculateCircleToCoverScreen(float cx, float cy, float screenWidth, float screenHeight) {
		float radius = 0;
		float rectX = 0;
		float rectY = 0;
		
		// The farthest of the four corners is the smallest radius from (cx, cy) that covers the
		// screen. Example: the centre of 480x800 is ≈ 466.5 from every corner.
		float disToLeftTop = (float) Math.sqrt(Math.pow(cx - rectX, 2) + Math.pow(cy - rectY, 2));
		float disToLeftBottom = (float) Math.sqrt(Math.pow(cx - rectX, 2) + Math.pow(cy - rectY - screenHeight, 2));
		float disToRightTop = (float) Math.sqrt(Math.pow(cx - rectX - screenWidth, 2) + Math.pow(cy - rectY , 2));
		float disToRightBottom = (float) Math.sqrt(Math.pow(cx - rectX - screenWidth, 2) + Math.pow(cy - rectY - screenHeight, 2));
	
		radius = disToLeftTop;
		if (radius < disToLeftBottom) {
			radius = disToLeftBottom;
		}
		
		if (radius < disToRightBottom) {
			radius = disToRightBottom;
		}
		
		if (radius < disToRightTop) {
			radius = disToRightTop;
		}
		
		return radius;
	}
	
	public void initInformations(Resources res, int screenWidth, int screenHeight) {
		MissInformation call = new MissInformation();
		call.setType(MissInformation.CALL);
		mInformationMap.put(call.getType(), call);
		
		MissInformation sms = new MissInformation();
		sms.setType(MissInformation.SMS);
		mInformationMap.put(sms.getType(), sms);
		
		MissInformation gmail = new MissInformation();
		gmail.setType(MissInformation.GMAIL);
		mInformationMap.put(gmail.getType(), gmail);
		
		initInformationLights(res, screenWidth, screenHeight);
	}
	
	public void initInformationLights(Resources res, int screenWidth, int screenHeight) {
		// Call
		Light halo1 = new Light();
		halo1.init(res, R.drawable.halo_information, 1f, 1f, 0);
		mInformationHaloMap.put(MissInformation.CALL, halo1);
		
		Light mask1 = new Light();
		mask1.init(res, R.drawable.mask, 1f, 1f, 0);
		mInformationMaskMap.put(MissInformation.CALL, mask1);		
		mMaskRadius = mask1.getWidth() * 0.5f;
		
		// SMS
		Light halo2 = new Light();
		halo2.init(res, R.drawable.halo_information, 1f, 1f, 0);
		mInformationHaloMap.put(MissInformation.SMS, halo2);
		
		Light mask2 = new Light();
		mask2.init(res, R.drawable.mask, 1f, 1f, 0);
		mInformationMaskMap.put(MissInformation.SMS, mask2);		
		
		// Gmail
		Light halo3 = new Light();
		halo3.init(res, R.drawable.halo_information, 1f, 1f, 0);
		mInformationHaloMap.put(MissInformation.GMAIL, halo3);
		
		Light mask3 = new Light();
		mask3.init(res, R.drawable.mask, 1f, 1f, 0);
		mInformationMaskMap.put(MissInformation.GMAIL, mask3);		
		
		// Type -1 matches no case, so this only re-applies shrinkLight to types already missed,
		// attaching animations to the newly loaded lights.
		onMissInformationChanged(-1, 0, 0, 0);
	}
	
	/**
	 * Main render logic method. All drawn order rules are here.
	 * 
	 * @param canvas the canvas object of hosting launcher.
	 * @param paint the paint object.
	 * @param drawTime the draw tick time of the Theme.
	 */
	public void render(Canvas canvas, Paint paint, long drawTime) {
		// The manual light path wins over ambient halos and missed information while both lights
		// are visible.
		if (mManualHalo != null && mManualHalo.isVisible() &&
				mManualSpot != null && mManualSpot.isVisible()) { 
			
			canvas.drawColor(Color.BLACK);
			
			// Draw order: halo, then mask, then cells, then spot, so the spot stays on top of the
			// cells.
			mManualHalo.render(canvas, paint, mMatrix, drawTime);
			
			if (mCircleMask != null) {
				mCircleMask.render(canvas,paint, drawTime);
			}
			
			// Cells are drawn opaque whatever alpha the earlier renders left on the shared paint.
			paint.setAlpha(Constants.MAX_ALPHA);
			mHoneyCombCells.render(canvas, paint);
			
			mManualSpot.render(canvas, paint, mMatrix, drawTime);
		} else {
			// These lookups assume initInformations has filled all three keys.
			if (!mInformationMap.get(MissInformation.CALL).isMiss() && !mInformationMap.get(MissInformation.SMS).isMiss()
					&& !mInformationMap.get(MissInformation.GMAIL).isMiss()) {
				// Ambient halos stay hidden until drawTime passes the time at which the last
				// manual light faded out. Returning without drawing also leaves the canvas
				// uncleared.
				if (drawTime - mExpiredTime > 0) {
					boolean b = true;
					int size = mHalos.size();
					// mHalos and mBehaviorList are filled in lockstep by initHalos, so index i
					// gives each halo's own translate behavior. Adding a halo without its behavior
					// would break this loop.
					for (int i = 0; i < size; i++) {
						b = b && mBehaviorList.get(i).isInDelayNow(drawTime);
					}
					// Nothing to draw while every halo is still waiting for its delay.
					if (b) {
						return;
					}
					
					canvas.drawColor(Color.BLACK);
					
					for (int i = 0; i < size; i++) {
						mHalos.get(i).render(canvas, paint, mMatrix, drawTime);
					}
					
					paint.setAlpha(Constants.MAX_ALPHA);
					mHoneyCombCells.render(canvas, paint);
				} else {
					return;
				}
			} else {
				canvas.drawColor(Color.BLACK);
				
				if (mInformationMap.get(MissInformation.CALL).isMiss()) {
					mInformationHaloMap.get(MissInformation.CALL).render(canvas, paint, mMatrix, drawTime);
					mInformationMaskMap.get(MissInformation.CALL).render(canvas, paint, mMatrix, drawTime);
				}
				
				if (mInformationMap.get(MissInformation.SMS).isMiss()) {
					mInformationHaloMap.get(MissInformation.SMS).render(canvas, paint, mMatrix, drawTime);
					mInformationMaskMap.get(MissInformation.SMS).render(canvas, paint, mMatrix, drawTime);
				}
				
				if (mInformationMap.get(MissInformation.GMAIL).isMiss()) {
					mInformationHaloMap.get(MissInformation.GMAIL).render(canvas, paint, mMatrix, drawTime);
					mInformationMaskMap.get(MissInformation.GMAIL).render(canvas, paint, mMatrix, drawTime);
				}
				
				paint.setAlpha(Constants.MAX_ALPHA);
				mHoneyCombCells.render(canvas, paint);
			}
		}
	}

	@Override
	public void onLauncherLongClickStart(float x, float y) {
		// -1 in both coordinates keeps the offset from a previous call.
		if (x != -1 && y != -1) {
			mOffsetX = x;
			mOffsetY = y;
		}
		// The recorded touch point is shifted by the offset into wallpaper coordinates.
		addLightByLongClick(mLongClickX - mOffsetX, mLongClickY - mOffsetY);
	}

	@Override
	public void onLauncherLongClickEnd() {
		float x = mLongClickX - mOffsetX;
		float y = mLongClickY - mOffsetY;
		
		if (mManualHalo != null && mManualHalo.isVisible()) {
			growLightToDisappear(x, y, mScreenWidth, mScreenHeight);
		}
		
		// The offset only applies to one long click.
		mOffsetX = 0;
		mOffsetY = 0;
	}

	@Override
	public void onLauncherScrollStart(float x, float y) {
		addLightByScroll(x, y);
	}

	@Override
	public void onLauncherScrollEnd(float x, float y) {
		// Both lights are dereferenced, so a scroll must have started first.
		mManualHalo.setForceInvalidate(false);
		mManualSpot.setForceInvalidate(false);

		BehaviorContainer halo = mManualHalo.getBehaviorContainer();
		// Passing this as listener makes behaviorExpired hide the lights once the 500 ms fade
		// ends.
		halo.addAlphaBehavior(1, 0, 0, 0, 500, Behavior.REPEAT_NEVER, 0, this);

		BehaviorContainer spot = mManualSpot.getBehaviorContainer();
		spot.addAlphaBehavior(1, 0, 0, 0, 500, Behavior.REPEAT_NEVER, 0, this);
	}

	@Override
	public void onLauncherLongClick(float x, float y) {
		resetByInteract();

		mManualHalo.init(mContext.getResources(), R.drawable.halo, 1f, 1f, 0);
		mManualHalo.setPosition(x - mManualHalo.getWidth() * 0.5f, y - mManualHalo.getHeight() * 0.5f);
		
		growLightToDisappear(x, y, mScreenWidth, mScreenHeight);
		
		mManualSpot.init(mContext.getResources(), R.drawable.spot, 1f, 1f, 0);
		mManualSpot.setPosition(x - mManualSpot.getWidth() * 0.5f, y - mManualSpot.getHeight() * 0.5f);
	}

	@Override
	public void behaviorExpired(long expiredTime) {
		// Both halo and spot report here, so this may run twice. Hiding and clearing again has no
		// further effect.
		mExpiredTime = expiredTime;
		
		mManualHalo.setVisible(false);
		BehaviorContainer halo = mManualHalo.getBehaviorContainer();
		halo.clearBehaviors();
		
		mManualSpot.setVisible(false);
		BehaviorContainer spot = mManualSpot.getBehaviorContainer();
		spot.clearBehaviors();
	}
	
	/**
	 * Frees the ambient halos and cells but leaves the receiver registered.
	 */
	public void release() {
		int size = mHalos.size();
		for (int i = 0; i < size; i++) {
			mHalos.get(i).release();
		}
		mBehaviorList.clear();
		mHalos.clear();
		mHoneyCombCells.release();
	}
	
	public void clear() {
		// Undoes the registration made in the constructor. Calling it twice would unregister
		// twice.
		mContext.unregisterReceiver(mBroadcastReceiver);
		if (mCircleMask != null) {
			mCircleMask.release();
		}
	}

	@Override
	public void onTimeChange() {
		if (mContext != null) {
			// Rebuilding halos and information lights restarts their animations.
			initHalos(mContext.getResources(), (int) mScreenWidth, (int) mScreenHeight);
			initInformationLights(mContext.getResources(), (int) mScreenWidth, (int) mScreenHeight);
		}
	}

	@Override
	public void onMissInformationChanged(int type, int count, float x, float y) {
		switch (type) {
		case 0: // clear all
			mTypeCount = 0;
			mInformationMap.get(MissInformation.CALL).setMiss(false);
			mInformationMap.get(MissInformation.SMS).setMiss(false);
			mInformationMap.get(MissInformation.GMAIL).setMiss(false);
			break;
		case 1: // Call
			if (count == 0) {
				if (mInformationMap.get(MissInformation.CALL).isMiss()) {
					mTypeCount--;
				}
				mInformationMap.get(MissInformation.CALL).setMiss(false);
			} else if (count > 0) {
				if (!mInformationMap.get(MissInformation.CALL).isMiss()) {
					mTypeCount++;
				}
				mInformationMap.get(MissInformation.CALL).setMiss(true);
				mInformationMap.get(MissInformation.CALL).setX(x);
				mInformationMap.get(MissInformation.CALL).setY(y);
			}
			break;
		case 2: // SMS
			if (count == 0) {
				if (mInformationMap.get(MissInformation.SMS).isMiss()) {
					mTypeCount--;
				}
				mInformationMap.get(MissInformation.SMS).setMiss(false);
			} else if (count > 0) {
				if (!mInformationMap.get(MissInformation.SMS).isMiss()) {
					mTypeCount++;
				}
				mInformationMap.get(MissInformation.SMS).setMiss(true);
				mInformationMap.get(MissInformation.SMS).setX(x);
				mInformationMap.get(MissInformation.SMS).setY(y);
			}
			break;
		case 3: // Gmail
			if (count == 0) {
				if (mInformationMap.get(MissInformation.GMAIL).isMiss()) {
					mTypeCount--;
				}
				mInformationMap.get(MissInformation.GMAIL).setMiss(false);
			} else if (count > 0) {
				if (!mInformationMap.get(MissInformation.GMAIL).isMiss()) {
					mTypeCount++;
				}
				mInformationMap.get(MissInformation.GMAIL).setMiss(true);
				mInformationMap.get(MissInformation.GMAIL).setX(x);
				mInformationMap.get(MissInformation.GMAIL).setY(y);
			}
			break;
		}
		
		// Only a type that turns missed or no longer missed moves the count, and shrinkLight uses
		// it to stagger delays.
		if (mTypeCount < 0) {
			mTypeCount = 0;
		}
		
		// Every missed type is re-animated with the current count, so their delays are restaggered
		// whenever any type changes.
		if (mInformationMap.get(MissInformation.CALL).isMiss()) {
			shrinkLight(mInformationMap.get(MissInformation.CALL).getX(), mInformationMap.get(MissInformation.CALL).getY(), MissInformation.CALL, mTypeCount);
		}
		if (mInformationMap.get(MissInformation.SMS).isMiss()) {
			shrinkLight(mInformationMap.get(MissInformation.SMS).getX(), mInformationMap.get(MissInformation.SMS).getY(), MissInformation.SMS, mTypeCount);
		}
		if (mInformationMap.get(MissInformation.GMAIL).isMiss()) {
			shrinkLight(mInformationMap.get(MissInformation.GMAIL).getX(), mInformationMap.get(MissInformation.GMAIL).getY(), MissInformation.GMAIL, mTypeCount);
		}
	}

	private void shrinkLight(float x, float y, String type, int typeCount) {
		Light halo = mInformationHaloMap.get(type);
		Light mask = mInformationMaskMap.get(type);

		float maxRadius = calculateCircleToCoverScreen(0, 0, mScreenWidth, mScreenHeight);
		// With the mask centred at the origin this radius is the screen diagonal. Example: 480x800
		// gives ≈ 933; with mHaloRadius 100, 933 / 100 * 280 ≈ 2612 ms.
		int duration = (int) (maxRadius / mHaloRadius * 280);
		
		// Each additional missed type waits one more animation plus 200 ms. Example: with
		// typeCount 2 and duration 2612, the delay is 2812 ms. With typeCount 1 it is 0.
		long delayTime = (200L + duration) * (typeCount - 1);
		long repeatDelayTime = (200L + duration) * (typeCount - 1);
		
		// Call always starts without delay, and SMS does too when it is one of two types and Call
		// is not missed.
		if (type == MissInformation.CALL) {
			delayTime = 0;
		}
		
		if (type == MissInformation.SMS && typeCount == 2 && !mInformationMap.get(MissInformation.CALL).isMiss()) {
			delayTime = 0;
		}
		
		float circleRadius = calculateCircleToCoverScreen(x, y, mScreenWidth, mScreenHeight);
		// This equals 5 + circleRadius / mHaloRadius, so the halo starts well beyond the covering
		// circle and shrinks to 0 toward (x, y).
		float haloScaleXY = 1 + (mHaloRadius * 4 + circleRadius) / mHaloRadius;
		float maskScaleXY = 1 + circleRadius / mMaskRadius;
		
		halo.setPosition(x - halo.getWidth() * 0.5f, y - halo.getHeight() * 0.5f);

		// A fresh container replaces any earlier shrink animation, so calling this again restarts
		// it from the full scale.
		BehaviorContainer halobc = new BehaviorContainer(halo);
		halobc.addScaleBehavior(haloScaleXY, haloScaleXY, 0f, 0f, halo.getWidth() * 0.5f, halo.getHeight() * 0.5f,
				delayTime, repeatDelayTime, duration, Behavior.REPEAT_INFINITE, 0, null);
		halo.setBehaviorContainer(halobc);
		
		mask.setPosition(x - mask.getWidth() * 0.5f, y - mask.getHeight() * 0.5f);

		BehaviorContainer maskbc = new BehaviorContainer(mask);
		maskbc.addScaleBehavior(maskScaleXY, maskScaleXY, 0f, 0f, mask.getWidth() * 0.5f, mask.getHeight() * 0.5f,
				delayTime, repeatDelayTime, duration, Behavior.REPEAT_INFINITE, 0, null);
		mask.setBehaviorContainer(maskbc);
	}
}
