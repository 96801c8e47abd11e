/*
 * Builds and runs one page of an issue as a FrameLayout. showMatchingPage picks the rendition for
 * the current orientation, and applyPage sizes it, wraps an oversized page in a vertical or
 * horizontal bounce scroll view, loads the background and hands the elements to an item loader on
 * a shared single-thread executor. Items are kept in objects, rootObjects and the upper-case name
 * index objectsByName, and the tap-effect code searches these. runScripts and scheduleAction
 * filter effects, or delay and repeat them through one Timer per scheduled call, and runTapAction
 * sends each effect type to its helper. Folio variables live in the IssueActivity, reached through
 * a weak reference.
 */
package com.jalnetro.futurefolio.contentView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.facebook.NonCachingTokenCachingStrategy;
import com.facebook.Session;
import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.Orientation;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.activities.BrowserActivity;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.activities.PictureViewerActivity;
import com.jalnetro.futurefolio.layout.FloatPoint;
import com.jalnetro.futurefolio.layout.LayerFrame;
import com.jalnetro.futurefolio.layout.ImageTextLayer;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.layout.MovieElement;
import com.jalnetro.futurefolio.layout.NamedStrings;
import com.jalnetro.futurefolio.layout.PageInfo;
import com.jalnetro.futurefolio.layout.Rendition;
import com.jalnetro.futurefolio.layout.TableRow;
import com.jalnetro.futurefolio.layout.TapEffect;
import com.jalnetro.futurefolio.utils.AnimatorUtils;
import com.jalnetro.futurefolio.utils.AsyncAnimationBlockLoader;
import com.jalnetro.futurefolio.utils.BitmapLoadTask;
import com.jalnetro.futurefolio.utils.MessageToast;
import com.jalnetro.futurefolio.utils.SoundPlayer;
import com.jalnetro.futurefolio.utils.StringUtils;
import com.jalnetro.futurefolio.utils.TextFileReader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Grid table rows and map markers report taps here. Row taps go to the animation runner; marker
 * taps become one-shot tap effects run through runTapAction.
 */
public class PageView extends FrameLayout implements GridTableRowTapListener, MapMarkerTapListener
{

	/**
	 * The page description whose renditions showMatchingPage chooses from. It is set once, in the
	 * constructor.
	 */
	public PageInfo pageInfo;
	/**
	 * The rendition applyPage applied. It stays null if pageInfo has no renditions.
	 */
	public Rendition page;
	/**
	 * Flat list of every content item on the page, in order. Most name-based actions (toggle,
	 * flip, collectObjects, showAnimationSteps) scan this list and not the name index.
	 */
	public List<ContentItem> objects = new ArrayList<ContentItem>();
	/**
	 * Fallback scope for showLayers when a tapped item has no ContentItem ancestor whose children
	 * could be used.
	 */
	public List<ContentItem> rootObjects = new ArrayList<ContentItem>();
	/**
	 * Players started by playSound. stopSounds and a single-sound playSound stop them all and swap
	 * in a fresh list instead of clearing this one.
	 */
	public List<SoundPlayer> audioPlayers = new ArrayList<SoundPlayer>();
	/**
	 * Set to true by pauseAll whatever its argument is. Nothing here sets it back to false.
	 */
	public boolean paused;
	/**
	 * Set by applyPage only for a page with no elements, and only when a listener is present at
	 * that moment.
	 */
	public boolean pageBuilt;
	/**
	 * True only when applyPage wrapped the page in a scroll view. scrollToPagePosition does
	 * nothing while it is false.
	 */
	boolean needsScroll;
	/**
	 * In the scrolling case this holds pixels from DisplayUtils.toPixels. Otherwise it holds the
	 * unconverted defaults 768 or 320, and pageHeight holds 1024 or 480.
	 */
	int pageWidth;
	int pageHeight;
	/**
	 * At most one of verticalScroll and horizontalScroll is created, depending on which axis the
	 * custom size overflows more. The other stays null.
	 */
	BounceScrollView verticalScroll;
	BounceHorizontalScrollView horizontalScroll;
	/**
	 * Weak, so a page kept alive elsewhere does not hold the activity. Callers such as
	 * checkCondition use get() without a null check.
	 */
	WeakReference<IssueActivity> activityRef;
	/**
	 * Keys are trimmed, upper-cased (English locale) layer names. Each value lists every item with
	 * that name, and findObjects hands out these live lists.
	 */
	final AbstractMap<String, List<ContentItem>> objectsByName = new ConcurrentHashMap<String, List<ContentItem>>();
	ContainerListener pageBuiltListener;
	/**
	 * Every Timer made by scheduleAction is added here under its own lock, so stopAll can cancel
	 * them. The list is never cleared.
	 */
	final List<Timer> timers = new ArrayList<Timer>();
	/**
	 * Created on the constructing thread, normally the UI thread. Repeat tasks and refreshLater
	 * post back through it.
	 */
	final Handler handler = new Handler();
	private final Orientation orientation;
	/**
	 * Static, so item loading for every PageView in the process runs one task at a time, in
	 * submission order.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();
	private boolean hasAnimationPlayed;

	/**
	 * Only stores its arguments. Nothing is built until showMatchingPage is called, and the build
	 * listener should be set before that call.
	 */
	@SuppressLint("NewApi")
	public PageView(IssueActivity activity, PageInfo pageInfo, Context context, Orientation orientation)
	{
		super(context);
		activityRef = new WeakReference<IssueActivity>(activity);
		this.pageInfo = pageInfo;
		this.orientation = orientation;
	}

	/**
	 * The first rendition whose orientation equals the one given to the constructor wins, and the
	 * first rendition is used when none matches. With no renditions nothing is built and the build
	 * listener is never called.
	 */
	public void showMatchingPage()
	{
		if(pageInfo.renditions.size() == 0) return;

		boolean matchFound = false;
		for(Rendition p : pageInfo.renditions)
		{
			if(p.orientation == orientation)
			{
				applyPage(p);
				matchFound = true;
				break;
			}
		}
		if(!matchFound)
		{
			applyPage(pageInfo.renditions.get(0));
		}
	}

	/**
	 * Decides whether the page scrolls from device, orientation and customSize. For example, a pad
	 * in portrait at 768x2000 fails both portrait tests, so it scrolls. Because 2000-1004 = 996
	 * exceeds 768-768 = 0, it scrolls vertically. A custom size of 0x0 always gives the fixed
	 * device size.
	 */
	private void applyPage(Rendition page)
	{
		this.page = page;

		int width = 0;
		int height = 0;

		FloatPoint customSize = page.customSize;
		boolean sizeNeedsScroll = false;

		// First test: the standard full-screen sizes (pad 768x1024 or 1024x768, phone 320x480 or
		// 480x320), or 0x0, mean no scrolling. Any other orientation value, or an unknown device,
		// marks the size as needing scroll.
		if("pad".equals(page.device))
		{
			if(!(page.orientation == Orientation.UIInterfaceOrientationPortrait && (customSize.x == 768 && customSize.y == 1024 || customSize.x == 0 && customSize.y == 0)) &&
					!(page.orientation == Orientation.UIInterfaceOrientationLandscapeRight && (customSize.x == 1024 && customSize.y == 768 || customSize.x == 0 && customSize.y == 0)))
			{
				sizeNeedsScroll = true;
			}
		}
		else if("phone".equals(page.device))
		{
			if(!(page.orientation == Orientation.UIInterfaceOrientationPortrait && (customSize.x == 320 && customSize.y == 480 || customSize.x == 0 && customSize.y == 0)) &&
					!(page.orientation == Orientation.UIInterfaceOrientationLandscapeRight && (customSize.x == 480 && customSize.y == 320 || customSize.x == 0 && customSize.y == 0)))
			{
				sizeNeedsScroll = true;
			}
		}
		else
		{
			sizeNeedsScroll = true;
		}

		// Second test: pad sizes are checked against 768x1004 and 1024x748, so a pad portrait page
		// of exactly 768x1004 ends up in the fixed 768x1024 branch. Orientations other than
		// portrait and landscape-right also land there, even on a phone.
		if(sizeNeedsScroll && (customSize.x != 0 || customSize.y != 0))
		{
			if("pad".equals(page.device) && 
					((page.orientation == Orientation.UIInterfaceOrientationPortrait && !(customSize.x == 768 && customSize.y == 1004))|| 
							(page.orientation == Orientation.UIInterfaceOrientationLandscapeRight && !(customSize.x == 1024 && customSize.y == 748))) ||
							"phone".equals(page.device) && 
							((page.orientation == Orientation.UIInterfaceOrientationPortrait && !(customSize.x == 320 && customSize.y == 480)) || 
									(page.orientation == Orientation.UIInterfaceOrientationLandscapeRight && !(customSize.x == 480 && customSize.y == 320))))
			{

				needsScroll = true;
				height = DisplayUtils.toPixels(customSize.y);
				width = DisplayUtils.toPixels(customSize.x);
				// The page content gets its own size-limited layer at the full custom size in
				// pixels, and the scroll view scrolls over it. Clipping is turned off so children
				// may draw outside their bounds.
				SizeLimitedFrameLayout newPage = new SizeLimitedFrameLayout(this, getContext());
				FrameLayout.LayoutParams newlp = new FrameLayout.LayoutParams(width, height);
				newPage.setLayoutParams(newlp);
				newPage.setClipChildren(false);
				// Picks the axis by comparing how far height and width exceed the standard size. A
				// tie goes horizontal: pad landscape 3072x748 gives 0 vs 2048, so it scrolls
				// horizontally.
				if(("pad".equals(page.device) && page.orientation == Orientation.UIInterfaceOrientationPortrait &&
						customSize.y - 1004 > customSize.x - 768) ||
						("pad".equals(page.device) && page.orientation == Orientation.UIInterfaceOrientationLandscapeRight &&
								customSize.y - 748 > customSize.x - 1024) ||
								("phone".equals(page.device) && page.orientation == Orientation.UIInterfaceOrientationPortrait &&
										customSize.y - 480 > customSize.x - 320) ||
										("phone".equals(page.device) && page.orientation == Orientation.UIInterfaceOrientationLandscapeRight &&
												customSize.y - 320 > customSize.x - 480))
				{
					verticalScroll = new BounceScrollView(getContext(), null);
					FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					verticalScroll.setLayoutParams(lps);
					verticalScroll.setClipChildren(false);
					verticalScroll.addView(newPage);
					// scrollbarSnap 1 turns on paged scrolling; scrollbarType 2 hides the scroll
					// bar in either direction.
					verticalScroll.setScrollInPages(page.scrollbarSnap == 1);
					if(page.scrollbarType == 2)
					{
						verticalScroll.setVerticalScrollBarEnabled(false);
					}

					addView(verticalScroll);
				}
				else
				{
					// The horizontal scroller ignores scrollbarSnap; only scrollbarType 2 is
					// applied to hide its bar.
					horizontalScroll = new BounceHorizontalScrollView(getContext(), null);
					FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					horizontalScroll.setLayoutParams(lps);
					horizontalScroll.setClipChildren(false);
					horizontalScroll.addView(newPage);
					if(page.scrollbarType == 2)
					{
						horizontalScroll.setHorizontalScrollBarEnabled(false);
					}

					addView(horizontalScroll);
				}
			}
			else
			{
				// Reached when the size needs scrolling but the second test rejects it. The fixed
				// 768x1024 is used whatever the device.
				width = 768;
				height = 1024;
			}
		} 
		else
		{
			if("pad".equals(page.device))
			{
				width = 768;
				height = 1024;
			}
			else if(("phone").equals(page.device))
			{
				width = 320;
				height = 480;
			}
			else
			{
				width = 768;
				height = 1024;
			}
		}

		pageWidth = width;
		pageHeight = height;

		//background
		if(DisplayUtils.getSettings().backgroundMode > 0 && page.backgroundImage != null && !"".equals(page.backgroundImage))
		{
			BitmapLoadTask bgTask = new BitmapLoadTask(width, height, 0);
			bgTask.setCallback(new BackgroundBitmapCallback(PageView.this));
			bgTask.execute(DisplayUtils.resolvePath(page.backgroundImage));
		}
		else
		{
			setBackgroundColor(Color.WHITE);
		}

		//layers
		if(page.elements.size() > 0)
		{
			ItemLoaderTask lt = new ItemLoaderTask(this);
			lt.setItemAddedListener(new ItemLoadCounter(this, page));
			lt.executeOnExecutor(executor, new List[] {page.elements});
		}
		else
		{
			// An empty page is finished at once. Without a listener set beforehand, pageBuilt
			// stays false and nobody is told.
			if(pageBuiltListener != null)
			{
				pageBuilt = true;
				pageBuiltListener.onContainerAttached(this);
			}
		}
	}

	/**
	 * Must be called before showMatchingPage for a page with no elements to be reported as built.
	 */
	public void setOnPageViewBuiltListener(ContainerListener pageBuiltListener)
	{
		this.pageBuiltListener = pageBuiltListener;
	}

	/**
	 * Trims and upper-cases the name (English locale, so case mapping does not depend on the
	 * device language) before looking it up. A known name returns the live list from
	 * objectsByName, and an unknown one returns a new empty list. A null name throws
	 * NullPointerException from trim.
	 */
	public List<ContentItem> findObjects(String objectNames)
	{
		objectNames = objectNames.trim();
		List<ContentItem> ret = objectsByName.get(objectNames.toUpperCase(Locale.ENGLISH));
		return ret == null ? new ArrayList<ContentItem>() : ret;
	}

	/**
	 * One play with no delay runs at once, if every condition holds. Anything else gets its own
	 * Timer, registered in timers before scheduling, and a RepeatTimerTask that posts through
	 * handler. For example, initialDelay 0.5 seconds becomes 500 ms. Conditions are not checked on
	 * this timed path.
	 */
	public void scheduleAction(TapEffect tapEffect, ContentItem item, boolean timed)
	{
		if(tapEffect.playCount == 1 && tapEffect.initialDelay == 0) //run now
		{
			if(checkConditions(tapEffect.conditions))
			{
				runTapAction(tapEffect, item);
			}
			return;
		}

		//need to schedule...
		Timer t = new Timer();

		RepeatTimerTask task = new RepeatTimerTask(this, handler, t, tapEffect, item);
		synchronized(timers)
		{
			timers.add(t);
		}
		long initialDelay = (long)(tapEffect.initialDelay * 1000);
		t.schedule(task, initialDelay);
	}

	// all conditions have to be met
	boolean checkConditions(List<NamedStrings> conditions)
	{
		if(conditions != null && conditions.size() != 0)
		{
			boolean meetsCondition = false;
			for(NamedStrings condition : conditions)
			{
				meetsCondition = checkCondition(condition);
				
				if(!meetsCondition)
				{
					break;
				}
			}
			
			return meetsCondition;
		}
		return true;
	}

	/**
	 * The operator is in condition.check, the variable or layer name in condition.key, and the
	 * comparand in condition.value. Variable values compare ignoring case, and a variable that is
	 * not set always fails.
	 */
	private boolean checkCondition(NamedStrings condition)
	{
		// Variable names are stored upper-cased, so the key is upper-cased to match. The over and
		// nover branch uses the raw key and value because findObjects normalises them itself.
		String key = condition.key.toUpperCase(Locale.ENGLISH);
		String val = condition.value;

		HashMap<String, String> folioVariables = activityRef.get().getVariables();
		
		boolean meetsCondition = false;

		if("over".equalsIgnoreCase(condition.check) || "nover".equalsIgnoreCase(condition.check))
		{
			List<ContentItem> items1 = findObjects(condition.value);
			List<ContentItem> items2 = findObjects(condition.key);
			
			// An "over" or "nover" test passes when either layer is missing. Otherwise only the
			// first match of each name is compared, by visible screen rectangles, and "nover"
			// passes when they do not meet.
			if(items1.size() == 0 || items2.size() == 0)
			{
				meetsCondition = true;
			}
			else
			{
			
				View view1 = items1.get(0).getView();
				View view2 = items2.get(0).getView();
	
				Rect rectangleA1 = new Rect();
				Rect rectangleA2 = new Rect();
				view1.getGlobalVisibleRect(rectangleA1);
				view2.getGlobalVisibleRect(rectangleA2);
	
				// Rect.intersect returns whether the two rectangles overlap, and the comparison
				// with the nover flag acts as XOR. For example, if they overlap, "over" gives true
				// != false, which is true, and "nover" gives true != true, which is false.
				meetsCondition = rectangleA1.intersect(rectangleA2) != "nover".equalsIgnoreCase(condition.check);
			}
		}
		else if("online".equalsIgnoreCase(condition.check))
		{
			// "online" and "offline" are decided by the activity's isOnline state.
			meetsCondition = activityRef.get().isOnline();
		}
		else if("offline".equalsIgnoreCase(condition.check))
		{
			meetsCondition = !activityRef.get().isOnline();
		}
		else if(folioVariables.containsKey(key))
		{
			if(("=").equalsIgnoreCase(condition.check))
			{
				if(folioVariables.get(key).equalsIgnoreCase(val))
				{
					meetsCondition = true;
				}
			}
			else if(("!=").equalsIgnoreCase(condition.check))
			{
				if(!folioVariables.get(key).equalsIgnoreCase(val))
				{
					meetsCondition = true;
				}
			}
			else if("em".equalsIgnoreCase(condition.check) || "nem".equalsIgnoreCase(condition.check))
			{
				// "em" and "nem" are not evaluated
			}
			else
			{
				String folioVariableValue = folioVariables.get(key);
				// The remaining operators compare the values as integers; see compareValues.
				meetsCondition = compareValues(folioVariableValue, val, condition.check, folioVariables);
			}
		}

		return meetsCondition;
	}

	/**
	 * Both strings are parsed as ints. Non-numeric input throws, the exception is caught and the
	 * result is false. An operator other than >, >=, < or <= also gives false. For example, "5"
	 * with ">" and "3" parses to 5 > 3, which is true.
	 */
	private boolean compareValues(String folioVariableValue, String val, String comparator, HashMap<String, String> folioVariables)
	{
		boolean meetsCondition = true;
		try
		{
			int folioVariableValueInt = Integer.parseInt(folioVariableValue);
			int valInt = Integer.parseInt(val);

			if((">").equalsIgnoreCase(comparator))
			{
				if(!(folioVariableValueInt > valInt))
				{
					meetsCondition = false;
				}
			}
			else if((">=").equalsIgnoreCase(comparator))
			{
				if(!(folioVariableValueInt >= valInt))
				{
					meetsCondition = false;
				}
			}
			else if(("<").equalsIgnoreCase(comparator))
			{
				if(!(folioVariableValueInt < valInt))
				{
					meetsCondition = false;
				}
			}
			else if(("<=").equalsIgnoreCase(comparator))
			{
				if(!(folioVariableValueInt <= valInt))
				{
					meetsCondition = false;
				}
			}
			else
			{
				meetsCondition = false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			meetsCondition = false;
		}
		return meetsCondition;
	}

	/**
	 * For triggered runs, an effect is kept only if one of its conditions is "shake", or is "over"
	 * or "nover" with a non-blank key. These check strings are compared case-sensitively here,
	 * unlike in checkCondition. Effects with playCount 0 or below are never scheduled.
	 */
	public void runScripts(List<TapEffect> tapEffects, ContentItem item, boolean timed, boolean isTriggered)
	{
		for(TapEffect tapEffect : tapEffects)
		{
			boolean runEffect = true;
			if(isTriggered) //check if we should run triggered scripts
			{
				runEffect = false;
				
				for(NamedStrings condition : tapEffect.conditions)
				{
					String conditionKey = condition.key.toUpperCase(Locale.ENGLISH).trim();
					if("shake".equals(condition.check)) //run if shake gesture discovered
					{
						runEffect = true;
					}
					//run if an over/nover condition names a layer
					if(conditionKey.length() != 0 && ("over".equals(condition.check) || "nover".equals(condition.check)))
					{
						runEffect = true;
					}
				}
			}
			if(runEffect && tapEffect.playCount > 0)
				scheduleAction(tapEffect, item, timed);
		}
	}

	/**
	 * Unlike a tapped animation script, this passes containsTimerEffects as true and forwards the
	 * caller's listener and playCount.
	 */
	public void runAnimationScript(TapEffect tapEffect, Animator.AnimatorListener animatorListener)
	{
		if("TAP_RUNANIMATIONSCRIPT".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			runAnimation(tapEffect.tapEffectData, true, animatorListener, tapEffect.playCount);
		}
	}

	/**
	 * Compares the effect type ignoring case and runs at most one branch. Unknown types do
	 * nothing. Called directly for immediate effects, and by scheduleAction's timer path through
	 * RepeatTimerTask, which receives this view.
	 */
	void runTapAction(TapEffect tapEffect, ContentItem item)
	{
		if("TAP_RUNANIMATIONSCRIPT".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			runAnimation(tapEffect.tapEffectData, false, null, tapEffect.playCount);
		}
		else if("TAP_TOGGLELAYER".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			toggleLayer(tapEffect);
		}
		else if("TAP_HIDESELF".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			hideSelf(tapEffect, item);
		}
		else if("TAP_SHOWSELF".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			showSelf(tapEffect, item);
		}
		else if("TAP_SHOWSINGLEBOXLAYER".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			// Passing the tapped item limits the show/hide to the item's sibling scope.
			// TAP_SHOWSINGLELAYER below passes null, which works over every object on the page.
			showLayers(tapEffect.tapEffectData, false, item, true);
		}
		else if("TAP_HIDEPARENT".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			hideParent(tapEffect, item);
		}
		else if("TAP_PLAYSOUND".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			// The volume comes from the repeatDelay field. It may be a "min-max" range, giving a
			// random volume on each play.
			Double volume = parseRandomValue(tapEffect.repeatDelay);
			if(volume != null)
				playSound(true, tapEffect.tapEffectData, tapEffect.playCount, tapEffect.initialDelay, volume);
		}
		else if("TAP_PLAYMULTIPLESOUNDS".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			Double volume = parseRandomValue(tapEffect.repeatDelay);
			if(volume != null)
				playSound(false, tapEffect.tapEffectData, tapEffect.playCount, tapEffect.initialDelay, volume);
		}
		else if("TAP_TRANSITIONFLIP".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			transitionFlip(item, tapEffect.tapEffectData, "TAP_TRANSITIONFLIP");
		}
		else if("TAP_TRANSITIONFLIPVERTICAL".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			transitionFlip(item, tapEffect.tapEffectData, "TAP_TRANSITIONFLIPVERTICAL");
		}
		else if("TAP_JUMPTOPAGE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			jumpToPage(tapEffect);
		}
		else if("TAP_JUMPTOSECTION".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			jumpToSection(tapEffect);
		}
		else if("TAP_JUMPTOSLIDESHOWPAGE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			setObjectIndex(tapEffect.tapEffectData);
		}
		else if("TAP_CLOSEISSUE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			((IssueActivity)getContext()).finish();
		}
		else if("TAP_ZOOM".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			zoom(tapEffect, item);
		}
		else if("TAP_SAVETOPHOTOS".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			saveToPhotos(tapEffect);
		}
		else if("TAP_SHOWSINGLELAYER".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			showLayers(tapEffect.tapEffectData, false, null, true);
		}
		else if("TAP_INTERNALURL".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			openInternalUrl(tapEffect);
		}
		else if("TAP_EXTERNALURL".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			openExternalUrl(tapEffect.tapEffectData);
		}
		else if("TAP_PLAYMOVIE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			playMovie(tapEffect);
		}
		else if("TAP_SENDEMAIL".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");

			// The data is an address, optionally followed by a comma and a subject. Parts after
			// the second comma are ignored.
			String data[] = tapEffect.tapEffectData.split(",");
			intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{data[0]});
			if(data.length > 1)
			{
				intent.putExtra(Intent.EXTRA_SUBJECT, data[1].trim());
			}
			getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.send_email_using)));
		}
		else if("TAP_SHAREOPTIONS".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			setupShareDialog(tapEffect.tapEffectData);
		}
		else if("TAP_SETPAINTCOLOUR".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			// Drops the first character of the data before parsing the colour. The setter is
			// called on the ScratchPaintView class, not on one view.
			int colour = DisplayUtils.parseColour(tapEffect.tapEffectData.substring(1));
			ScratchPaintView.setPaintColour(colour);
		}
		else if("TAP_RESETLAYER".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			resetLayer(tapEffect);
		}
		else if("TAP_RELOADPAGES".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			reloadPages(tapEffect);
		}
		else if("TAP_SCROLLTOPAGEPOSITION".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			scrollToPagePosition(tapEffect.tapEffectData);
		}
		else if("TAP_PREVIOUSPAGE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			// Both adjacent-page types go to one helper, which checks the type again.
			goToAdjacentPage(tapEffect);
		}
		else if("TAP_NEXTPAGE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			goToAdjacentPage(tapEffect);
		}
		else if("TAP_PURCHASE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			// The product id is the data after its first six characters. Data shorter than six
			// characters throws StringIndexOutOfBoundsException.
			EFSManager.purchaseInventoryProduct(tapEffect.tapEffectData.substring(6, tapEffect.tapEffectData.length()), (Activity)getContext());
		}
		else if("TAP_LAUNCHISSUE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			launchIssue(tapEffect.tapEffectData);
		}
		else if("TAP_ENABLEDRAGGABLEOBJECTS".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			enableDraggableObjects();
		}
		else if("TAP_SETVARIABLE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			setFolioVariable(tapEffect.tapEffectData);
		}
		else if("TAP_SETPAINTWIDTH".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			int width = DisplayUtils.parseInt(tapEffect.tapEffectData);
			ScratchPaintView.setPaintWidth(width);
		}
		else if("TAP_SETVARIABLESFROMFILE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			setVariablesFromFile(tapEffect.tapEffectData);
		}
		else if("TAP_EMAILVARIABLE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			emailVariables(tapEffect.tapEffectData);
			
		}
		else if("TAP_RESETALLVARIABLES".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			resetFolioVariables();
		}
		else if("TAP_PICTUREVIEWER".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			Intent intent = new Intent(getContext(), PictureViewerActivity.class);
			intent.putExtra("fileNames", tapEffect.tapEffectData);
			getContext().startActivity(intent);
		}
		else if("TAP_SHOWMESSAGE".equalsIgnoreCase(tapEffect.tapEffectType))
		{
			showMessage(tapEffect.tapEffectData);
		}
	}
	
	/**
	 * Shows a modal dialog titled with the issue title. It cannot be dismissed by back or outside
	 * touches, only by its single OK button.
	 */
	private void showMessage(String message)
	{
		IssueActivity activity = ((IssueActivity)getContext());
		new AlertDialog.Builder(getContext())
		.setTitle(activity.issue.title)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.FTR_OK), new NoOpDialogListener(this))
		.show();
	}
	
	/**
	 * After clearing every variable, story containers whose source starts with "$" are reloaded so
	 * their text follows the now-empty variables.
	 */
	private void resetFolioVariables()
	{
		activityRef.get().clearVariables();
		
		for(ContentItem item : objects)
		{
			if(item instanceof StoryContainerView)
			{
				ImageTextLayer l = (ImageTextLayer)item.getConfiguration().getLayer();
				if(l.sourceUrl.startsWith("$"))
				{
					((StoryContainerView)item).reload();
				}
			}
		}
	}

	/**
	 * A leading "-" or "=" on the file name picks the operation, and anything else means "+". In
	 * the file, a "$NAME" line starts a variable and the following non-blank lines are its values.
	 * For example, "-tally.txt" holding "$SCORE" then "3" runs setFolioVariable("SCORE-3"). Text
	 * before the first "$" line makes the whole file apply nothing.
	 */
	private void setVariablesFromFile(String fileName)
	{
		char op = '+';
		if(fileName.startsWith("-"))
		{
			op = '-';
			fileName = fileName.substring(1);
		}
		else if(fileName.startsWith("="))
		{
			op = '=';
			fileName = fileName.substring(1);
		}
		String data = TextFileReader.readFile(getContext(), fileName, DisplayUtils.getBasePath());

		String[] lines = data.split("\n");

		String varName = null;
		List<String> varValues = null;

		for(String line : lines)
		{
			line = line.trim();
			if(line.length() == 0) continue;

			if(line.startsWith("$"))
			{
				if(varName != null)
				{
					applyVariables(varValues, varName, op);
				}
				varName = line.substring(1);
				varValues = new ArrayList<String>();
			}
			else if(varName != null)
			{
				varValues.add(line);
			}
			else //no var set yet
			{
				return;
			}
		}
		// Flushes the last variable. For an empty file varName is still null, and applyVariables
		// then does nothing.
		applyVariables(varValues, varName, op);
	}

	/**
	 * Each value is applied as its own "name op value" assignment, so with "=" the last value
	 * wins. With "+" text values are appended one per line.
	 */
	private void applyVariables(List<String> varValues, String varName, char operation)
	{
		if(varName != null && varValues.size() > 0)
		{
			for(String value : varValues)
			{
				setFolioVariable(varName + operation + value);
			}
		}
	}
	
	/**
	 * Sends the variable text as HTML through a chooser. Html.fromHtml turns the markup into
	 * styled text for EXTRA_TEXT, and nothing is sent when the variables are unset or blank.
	 */
	private void emailVariables(String variableName)
	{
		String folioVariableData = buildVariableText(variableName, true);
		if(folioVariableData != null)
		{
			String trimmedData = folioVariableData.trim();
			if(trimmedData.length() > 0)
			{
				Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				intent.setType("text/html");
				Log.d("PageView", trimmedData);
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(trimmedData));
				
				getContext().startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_email_using)));
			}
		}
	}
	
	/**
	 * With several names, each must start with "$", which is dropped. Each set, non-empty variable
	 * becomes a name paragraph followed by a value paragraph. For example, A = "x\ny" becomes the
	 * A heading, then "x<br />y". A single name returns just its value, with newlines as <br />,
	 * and no name heading. An empty result returns null.
	 */
	private String buildVariableText(String variableName, boolean forEmail)
	{
		final String openingTag = forEmail ? "<p style=\"margin-bottom: 0;\"><strong>" : "<p class=\"FolioVariableName\">";
		final String closingTag = forEmail ? "</strong></p>" : "</p>";
		final String valueOpeningTag = forEmail ? "<p style=\"margin-top: 0;\">" : "<p class=\"FolioVariableValue\">";
		final String valueClosingTag =  "</p>";

		
		String folioVariableData = "";

		HashMap<String, String> folioVariables = activityRef.get().getVariables();
		String[] folioVariableNames = DisplayUtils.splitList(variableName);
		if(folioVariableNames.length > 1)
		{
			for(String folioVariableName : folioVariableNames)
			{
				folioVariableName = folioVariableName.substring(1); //remove $
				folioVariableName = folioVariableName.toUpperCase(Locale.ENGLISH);
				String folioVariableValue = folioVariables.get(folioVariableName);
				if(folioVariableValue != null && folioVariableValue.length() > 0)
				{
					folioVariableValue = folioVariableValue.replaceAll("\n", "<br />");
					folioVariableData += openingTag + folioVariableName + closingTag;
					folioVariableData += valueOpeningTag + folioVariableValue + valueClosingTag;
				}
			}
		}
		else
		{
			String folioVariableValue = folioVariables.get(variableName.substring(1).toUpperCase(Locale.ENGLISH));
			if(folioVariableValue != null)
			{
				folioVariableData = folioVariableValue.replaceAll("\n", "<br />");
			}
		}
		return folioVariableData.length() > 0 ? folioVariableData : null;
	}

	/**
	 * "=" is checked before "+" and "+" before "-". "A=5" stores "5" under A, "A=" is ignored, and
	 * "A=b=c" stores only "b". "X-a+b" contains "+", so it adds "b" to the variable "X-A".
	 */
	private void setFolioVariable(String variableAssignment)
	{
		HashMap<String, String> variables = activityRef.get().getVariables();
		
		if(variableAssignment.contains("="))
		{
			String[] assignmentParts = variableAssignment.split("=");
			if(assignmentParts.length >= 2 && variables != null)
			{
				variables.put(assignmentParts[0].toUpperCase(Locale.ENGLISH), assignmentParts[1]);
			}
		}
		else if(variableAssignment.contains("+"))
		{
			applyVariableOperation(true, variableAssignment.split("\\+"), variables);
		}
		else if(variableAssignment.contains("-"))
		{
			applyVariableOperation(false, variableAssignment.split("\\-"), variables);
		}
	}
	
	/**
	 * Only the first two parts are used, so "A+1+2" adds just 1. Numeric values add or subtract:
	 * "5" plus "3" gives "8". Text values form a newline-terminated list: "apple" plus "pear"
	 * gives "apple\npear\n". Subtracting text removes the first "value\n"; replaceFirst reads that
	 * as a regular expression. A missing variable starts from the number, its negation, or the
	 * text plus a newline. Subtracting text from a missing variable does nothing.
	 */
	public void applyVariableOperation(boolean add, String[] assignment, HashMap<String, String> variables)
	{
		if(assignment.length >= 2)
		{
			String name = assignment[0].toUpperCase(Locale.ENGLISH);
			String existingValue = variables.get(name);
			String newValue = assignment[1];

			if(existingValue != null)
			{
				if(StringUtils.isNumeric(existingValue) && StringUtils.isNumeric(newValue))
				{
					int intExistingValue = Integer.valueOf(existingValue);
					int intNewValue = Integer.valueOf(newValue);

					variables.put(name, String.valueOf(add ? intExistingValue + intNewValue : intExistingValue - intNewValue));
				}
				else
				{
					if(add)
					{
						if(existingValue.length() > 0 && !existingValue.endsWith("\n"))
						{
							existingValue += "\n";
						}
						variables.put(name, existingValue + newValue + "\n");
					}
					else
					{
						existingValue = existingValue.replaceFirst(newValue + "\n", "");
						variables.put(name, existingValue);
					}
				}
			}
			else if(StringUtils.isNumeric(newValue))
			{
				int intNewValue = Integer.valueOf(newValue);
				variables.put(name, String.valueOf(add ? intNewValue : -intNewValue));
			}
			else
			{
				if(add)
				{
					variables.put(name, newValue + "\n");
				}
			}
		}
	}

	/**
	 * Calls setHidden(true) on the configuration of every layer marked for dynamic movement; other
	 * layers are left alone.
	 */
	private void enableDraggableObjects()
	{
		for(ContentItem object : objects)
		{
			if(object.getConfiguration().getLayer().dynamicMovement)
			{
				object.getConfiguration().setHidden(true);
			}
		}
	}

	/**
	 * Matches the data as one whole layer name, ignoring case, by scanning objects. The list is
	 * copied so both passes see the same items even if objects changes in between. Every match is
	 * attached before any is toggled.
	 */
	private void toggleLayer(TapEffect tapEffect)
	{
		if(tapEffect.tapEffectData.length() > 0)
		{
			List<ContentItem> tempObjects = new ArrayList<ContentItem>(objects);
			for(ContentItem object : tempObjects)
			{
				if(object.getConfiguration().getLayer().name.equalsIgnoreCase(tapEffect.tapEffectData))
				{
					object.getConfiguration().onAttach();
				}
			}
			
			for(ContentItem object : tempObjects)
			{
				if(object.getConfiguration().getLayer().name.equalsIgnoreCase(tapEffect.tapEffectData))
				{
					// a gone view is made visible but fully transparent first
					if(object.getView().getVisibility() == GONE)
					{
						object.getView().setVisibility(VISIBLE);
						object.getView().animate().alpha(0).setDuration(0).start();
					}

					// A fully opaque layer counts as shown and is hidden with animation, then
					// reset. Anything less than opaque is shown with animation, then detached.
					if(object.getView().getAlpha() == 1)
					{
						object.getConfiguration().animateVisibility(false, true);
						object.getConfiguration().reset();
					}
					else
					{
						object.getConfiguration().animateVisibility(true, true);
						object.getConfiguration().onDetach();
					}
				}
			}
		}
	}

	/**
	 * With data, every layer of that name is attached, hidden without animation, then reset.
	 * Without data, the tapped item itself is hidden and reset.
	 */
	private void hideSelf(TapEffect tapEffect, ContentItem item)
	{
		if(tapEffect.tapEffectData.length() > 0)
		{
			List<ContentItem> items = findObjects(tapEffect.tapEffectData);
			for(ContentItem temp : items)
			{
				temp.getConfiguration().onAttach();
				temp.getConfiguration().animateVisibility(false, false);
				temp.getConfiguration().reset();
			}
		}
		else if(item != null)
		{
			item.getConfiguration().animateVisibility(false, false);
			item.getConfiguration().reset();
		}
	}

	/**
	 * Named layers are attached, shown without animation and detached again. The tapped item is
	 * attached and shown but left attached.
	 */
	private void showSelf(TapEffect tapEffect, ContentItem item)
	{
		if(tapEffect.tapEffectData.length() > 0)
		{
			List<ContentItem> items = findObjects(tapEffect.tapEffectData);
			for(ContentItem temp : items)
			{
				temp.getConfiguration().onAttach();
				temp.getConfiguration().animateVisibility(true, false);
				temp.getConfiguration().onDetach();
			}
		}
		else if(item != null)
		{
			item.getConfiguration().onAttach();
			item.getConfiguration().animateVisibility(true, false);
		}
	}

	/**
	 * Climbs the view tree from the item's parent until it reaches a ClippedItemsView or the
	 * topmost View ancestor. That view is reset and hidden with animation if it is a ContentItem.
	 */
	private void hideParent(TapEffect tapEffect, ContentItem item)
	{
		if(item != null)
		{
			View parent = (View)item.getView().getParent();

			if(!(parent instanceof ClippedItemsView))
			{
				boolean repeat = true;
				while(repeat)
				{
					if(parent.getParent() instanceof View)
					{
						parent = (View)parent.getParent();
						if(parent instanceof ClippedItemsView)
						{
							repeat = false;
						}
					}
					else
					{
						repeat = false;
					}
				}
			}

			if(parent instanceof ContentItem)
			{
				((ContentItem)parent).getConfiguration().reset();
				((ContentItem)parent).getConfiguration().animateVisibility(false, true);
			}
			else
			{
				if(parent instanceof ScrollView)
				{
					if(parent instanceof ContentItem)
					{
						((ContentItem)parent.getParent()).getConfiguration().reset();
						((ContentItem)parent).getConfiguration().animateVisibility(false, true);
					}
				}
			}
		}
	}

	/**
	 * Moves the activity to the previous or next page, then sets skipHistoryUpdate and jumps to
	 * the page named by getPreviousPageName, when there is one, through a one-shot TAP_JUMPTOPAGE.
	 */
	private void goToAdjacentPage(TapEffect tapEffect)
	{
		IssueActivity activity = (IssueActivity)getContext();
		if(tapEffect.tapEffectType.equalsIgnoreCase("TAP_PREVIOUSPAGE"))
		{
			activity.previousPage();
		}
		else if(tapEffect.tapEffectType.equalsIgnoreCase("TAP_NEXTPAGE"))
		{
			activity.nextPage();
		}

		activity.skipHistoryUpdate = true;
		TapEffect newEffect = new TapEffect();
		newEffect.tapEffectType = "TAP_JUMPTOPAGE";
		newEffect.tapEffectData = activity.getPreviousPageName();
		newEffect.playCount = 1;

		if(newEffect.tapEffectData != null)
		{
			runTapAction(newEffect, null);
		}
	}

	private void jumpToPage(TapEffect tapEffect)
	{
		String jumpToPage = tapEffect.tapEffectData;

		String currentPageName = pageInfo.name;

		// A jump to the current page (ignoring case) first asks the activity to refresh its pages,
		// then still runs the search below.
		if(jumpToPage.equalsIgnoreCase(currentPageName))
		{
			TapEffect newEffect = new TapEffect();
			newEffect.tapEffectType = "TAP_RELOADPAGES";
			reloadPages(newEffect);
		}

		IssueActivity activity = (IssueActivity)getContext();
		List<ArrayList<PageInfo>> sections = activity.issue.sections;

		// Searches the sections in order and jumps to the first page whose name matches, ignoring
		// case. An unknown name does nothing.
		for(int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++)
		{
			ArrayList<PageInfo> pagesInSection = sections.get(sectionIndex);
			for(int pageIndex = 0; pageIndex < pagesInSection.size(); pageIndex++)
			{
				String pageName = pagesInSection.get(pageIndex).name;
				if(jumpToPage.equalsIgnoreCase(pageName))
				{
					activity.goToPage(sectionIndex, pageIndex);
					return;
				}
			}
		}
	}

	// looks up the page of the section and jumps to it
	private void jumpToSection(TapEffect tapEffect)
	{
		// The data must match a key of sectionTitles exactly (the lookup is case-sensitive). The
		// value is a page name, which goes through the normal jump-to-page path.
		HashMap<String, String> sections = activityRef.get().issue.sectionTitles;
		String pageToJumpTo = sections.get(tapEffect.tapEffectData);
		if(pageToJumpTo != null)
		{
			TapEffect newEffect = new TapEffect();
			newEffect.tapEffectType = "TAP_JUMPTOPAGE";
			newEffect.tapEffectData = pageToJumpTo;
			newEffect.playCount = 1;
			runTapAction(newEffect, null);
		}
	}

	private void zoom(TapEffect tapEffect, ContentItem item)
	{
		// Only controller items can zoom. The effect data is passed through as what to load.
		if(item instanceof ContentItemController)
		{
			((ContentItemController)item).loadContent(getContext(), tapEffect.tapEffectData);
		}
	}

	/**
	 * Saves each named layer's drawing cache as a PNG in the public Pictures folder, named after
	 * the layer and the current localized date and time. Each saved file gets a toast and a
	 * media-scanner broadcast so gallery apps list it.
	 */
	private void saveToPhotos(TapEffect tapEffect)
	{
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		String[] itemNames = DisplayUtils.splitList(tapEffect.tapEffectData);

		List<ContentItem> items = new ArrayList<ContentItem>();
		for(String name : itemNames)
		{
			items.addAll(findObjects(name));
		}

		for(ContentItem item : items)
		{
			item.getView().setDrawingCacheEnabled(true);
			Bitmap b = item.getView().getDrawingCache();

			File saveFile = new File(folder.getAbsolutePath() + "/" + item.getConfiguration().getLayer().name + " - " + DateFormat.getDateTimeInstance().format(new Date()) + ".png");

			boolean worked = false;

			try
			{
				// worked is set before writing, so only an exception from the write clears it.
				worked = true;
				FileOutputStream out = new FileOutputStream(saveFile);
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			catch(Exception e)
			{
				worked = false;
				e.printStackTrace();
			}

			if(worked)
			{
				MessageToast.buildToast(getContext(), getContext().getString(R.string.FTR_IMAGESAVED), Toast.LENGTH_SHORT).show();

				Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(saveFile);
				scanFileIntent.setData(uri);
				getContext().sendBroadcast(scanFileIntent);
			}
			// The drawing cache is turned off again after each item, whether or not the save
			// worked.
			item.getView().setDrawingCacheEnabled(false);
		}
	}

	private void openExternalUrl(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		getContext().startActivity(i);
	}

	private void openInternalUrl(TapEffect tapEffect)
	{
		// mailto data goes to the email chooser, and data ending in ".mp4" plays as a movie.
		// Anything else opens BrowserActivity, unless a fragment tagged "internal_browser" already
		// exists.
		if(tapEffect.tapEffectData.startsWith("mailto:"))
		{
			sendEmail(tapEffect.tapEffectData);
		}
		else if(tapEffect.tapEffectData.endsWith(".mp4"))
		{
			playMovie(tapEffect);
		}
		else
		{
			if(activityRef.get().getSupportFragmentManager().findFragmentByTag("internal_browser") == null)
			{
				String[] keysAndUrl = null;
				String url = null;
				// When "http" appears, the URL runs from there to the end and the text before it
				// is the option list. Otherwise the last list entry is the URL;
				// "refresh,page.html", for example, gives URL "page.html" with refresh on.
				int urlStartPosition = tapEffect.tapEffectData.indexOf("http");
				if(urlStartPosition >= 0)
				{
					url = tapEffect.tapEffectData.substring(urlStartPosition);
					keysAndUrl = DisplayUtils.splitList(tapEffect.tapEffectData.replace(url, ""));
				}
				else
				{
					keysAndUrl = DisplayUtils.splitList(tapEffect.tapEffectData);
					int arrayLength = keysAndUrl.length;
					if(arrayLength > 0)
					{
						url = keysAndUrl[arrayLength - 1];
						keysAndUrl = Arrays.copyOf(keysAndUrl, arrayLength - 1);
					}
					else
					{
						url = "";
					}
				}

				boolean backWasGiven = false;
				boolean forwardWasGiven = false;
				boolean refreshWasGiven = false;
				boolean titleWasGiven = false;
				boolean spaceWasGiven = false;
				boolean safariWasGiven = false;

				for(String s : keysAndUrl)
				{
					s = s.trim();
					if("back".equalsIgnoreCase(s))
						backWasGiven = true;
					else if("forward".equalsIgnoreCase(s))
						forwardWasGiven = true;
					else if("refresh".equalsIgnoreCase(s))
						refreshWasGiven = true;
					else if("title".equalsIgnoreCase(s))
						titleWasGiven = true;
					else if("space".equalsIgnoreCase(s))
						spaceWasGiven = true;
					else if("safari".equalsIgnoreCase(s))
						safariWasGiven = true;
				}

				// The order is back, forward, refresh, title, space, safari. BrowserActivity reads
				// the flags from "values" by this position.
				boolean[] values = new boolean[]{backWasGiven, forwardWasGiven, refreshWasGiven, titleWasGiven, spaceWasGiven, safariWasGiven};

				Bundle args = new Bundle();
				args.putBooleanArray("values", values);
				args.putString("url", url);

				Intent intent = new Intent(activityRef.get(), BrowserActivity.class);
				intent.putExtras(args);
				activityRef.get().startActivity(intent);
				// Replaces the default activity transition: the browser slides up while the page
				// stays still.
				activityRef.get().overridePendingTransition(R.anim.move_up_in, R.anim.stay_still);
			}
		}
	}

	private void sendEmail(String emailData)
	{
		// Strips "mailto:" and splits on commas, so the first part is the address and the second,
		// if present, the subject.
		String[] data = emailData.replace("mailto:", "").split(",");
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{data[0]});
		if(data.length > 1)
		{
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, data[1]);
		}

		try
		{
			getContext().startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email_using)));
		}
		catch(ActivityNotFoundException e)
		{
			MessageToast.buildToast(getContext(), getResources().getString(R.string.send_email_no_clients), Toast.LENGTH_SHORT).show();
		}
	}

	private void playMovie(TapEffect tapEffect)
	{
		// Named items are played in place, and each is cast to VideoPlayerView. With no such
		// layer, the data is treated as a URL (assumed to exist when it starts with "http") or as
		// a local path, which must exist.
		List<ContentItem> items = findObjects(tapEffect.tapEffectData);
		if(items != null && items.size() > 0)
		{
			for(ContentItem item : items)
			{
				((VideoPlayerView)item).play();
			}
		}
		else
		{
			//if the movie exists, set filename				
			String filePath = tapEffect.tapEffectData;
			boolean fileExists = false;

			if(filePath.startsWith("http"))
			{
				fileExists = true;
			}
			else
			{
				File currentFile = new File(DisplayUtils.resolvePath(filePath));
				fileExists = currentFile.exists();
			}

			if(fileExists)
			{
				// A zero-size temporary element named "tempMovie" describes the movie. The
				// VideoPlayerView built from it is not kept here, so its constructor must do all
				// the work.
				LayerFrame frame = new LayerFrame(0, 0, 0, 0);
				MovieElement mc = new MovieElement("tempMovie", frame, false, 0);

				if(!filePath.startsWith("http"))
				{
					mc.filename = DisplayUtils.resolvePath(filePath);
				}
				else
				{
					mc.filename = filePath;
				}

				new VideoPlayerView(mc, this.getContext(), this, true, true);
			}
		}
	}

	/**
	 * Of the named layers, only scratch-paint views react; they redraw from their file.
	 */
	private void resetLayer(TapEffect tapEffect)
	{
		List<ContentItem> items = collectObjects(tapEffect.tapEffectData);

		for(ContentItem item : items)
		{
			if(item instanceof ScratchPaintView)
			{
				((ScratchPaintView)item).redrawFromFile();
			}
		}
	}

	private void reloadPages(TapEffect tapEffect)
	{
		// The effect argument is not read. A collected activity means nothing happens.
		IssueActivity activity = activityRef.get();
		if(activity != null)
		{
			activity.refreshPages();
		}
	}

	/**
	 * The destination is a layer name or "X=..,Y=.." in layout units, upper-cased first. A layer's
	 * frame origin is used, and only the axis of the existing scroller moves. For example, "Y=500"
	 * on a vertical page scrolls to toPixels(500).
	 */
	private void scrollToPagePosition(String scrollDestination)
	{
		if(scrollDestination.length() >= 1)
		{
			scrollDestination = scrollDestination.toUpperCase(Locale.ENGLISH).trim();

			if(needsScroll)
			{
				float destX = 0;
				float destY = 0;

				List<ContentItem> items = findObjects(scrollDestination);

				if(items != null && items.size() > 0)
				{
					ContentItem target = items.get(0);
					destX = target.getConfiguration().getLayer().frame.x;
					destY = target.getConfiguration().getLayer().frame.y;
				}
				else
				{
					destX = DisplayUtils.parseValue(scrollDestination, "X=");
					destY = DisplayUtils.parseValue(scrollDestination, "Y=");
				}

				if(horizontalScroll != null)
				{
					horizontalScroll.smoothScrollTo(DisplayUtils.toPixels(destX), 0);
				}

				if(verticalScroll != null)
				{
					verticalScroll.smoothScrollTo(0, DisplayUtils.toPixels(destY));
				}
			}
		}
	}

	/**
	 * Gives each toggle group a selected member. A group that already has one is left alone.
	 * Otherwise the last member found in objects order is selected: A, B and C unselected selects
	 * C. Each group is handled once.
	 */
	public void resetToggleGroups()
	{
		List<String> processedGroups = new ArrayList<String>();

		for(ContentItem item : objects)
		{
			if(item.getView() instanceof ToggleImageView)
			{
				String group = ((ToggleImageView)item).getToggleGroup();
				if(group != null && !"".equals(group) && !processedGroups.contains(group))
				{
					ToggleImageView toggleToSelect = null;
					for(ContentItem item2 : objects)
					{
						if(item2.getView() instanceof ToggleImageView && group.equals(((ToggleImageView)item2).getToggleGroup()))
						{
							ToggleImageView tiv = (ToggleImageView)item2;

							if(tiv.isSelected())
							{
								toggleToSelect = null;
								break;
							}
							toggleToSelect = tiv;
						}
					}
					if(toggleToSelect != null)
					{
						toggleToSelect.select();
					}
					processedGroups.add(group);
				}
			}
		}
	}

	/**
	 * Deselects the other toggles of the group and shows the ON layer of the given toggle.
	 * @param layer the toggle's layer
	 * @param onStateSuffix the toggle group
	 */
	public void showToggleGroup(LayoutElement layer, String onStateSuffix)
	{
		// The ON layer is found by exact, case-sensitive name: layer "opt1" shows "opt1-on". Group
		// members other than this layer are deselected as the same loop goes on.
		String targetOnLayerName = layer.name + "-on";

		for(ContentItem item : objects)
		{
			if(item.getView() instanceof ToggleImageView)
			{
				ToggleImageView t = (ToggleImageView)item;
				if(t.getToggleGroup().equals(onStateSuffix) && !item.getConfiguration().getLayer().name.equals(layer.name))
				{
					t.deselect();
				}
			}
			if(targetOnLayerName.equals(item.getConfiguration().getLayer().name))
			{
				item.getConfiguration().animateVisibility(true, false);
			}
		}
	}

	/**
	 * Hide the toggle image's ON layer, deselecting.
	 * @param layer LayoutElement
	 * @param onStateSuffix String
	 */
	public void hideToggleGroup(LayoutElement layer, String onStateSuffix)
	{
		// Only hides layers named exactly layer.name plus "-on", without animation. No toggle's
		// selection changes here, and onStateSuffix is not read.
		String targetOnLayerName = layer.name + "-on";

		for(ContentItem item : objects)
		{
			if(targetOnLayerName.equals(item.getConfiguration().getLayer().name))
			{
				item.getConfiguration().animateVisibility(false, false);
			}
		}
	}

	@Override
	public void onRowTap(TableView tableView, TableRow row)
	{
		String tapEffectType = row.getTapEffectType();
		String tapEffectData = row.getTapEffectData();

		// Only animation scripts are handled, matched case-sensitively. The row is disabled before
		// the animation starts, and the end listener is given the table and the row.
		if("TAP_RUNANIMATIONSCRIPT".equals(tapEffectType))
		{
			tableView.addDisabledRow(row);

			Animator.AnimatorListener animatorListener = new AnimationEndListener(this, tableView, row);

			playAnimation(tapEffectData, animatorListener);
		}
	}

	@Override
	public void onMarkerTap(ContentItem item, String action, String destination)
	{
		// Builds a one-shot effect and runs it directly, so conditions, delays and repeats are all
		// bypassed.
		TapEffect tapEffect = new TapEffect();
		tapEffect.playCount = 1;
		tapEffect.tapEffectType = action;
		tapEffect.tapEffectData = destination;

		runTapAction(tapEffect, item);
	}

	/**
	 * A one-off animation with no timer effects, played once.
	 */
	public void playAnimation(String animationName, Animator.AnimatorListener animatorListener)
	{
		runAnimation(animationName, false, animatorListener, 1);
	}

	// called by a TapEffect or a trigger
	public void runAnimation(String animationName, boolean containsTimerEffects, Animator.AnimatorListener animationEndListener, long playCount)
	{
		AsyncAnimationBlockLoader.playAnimation(animationName, this, animationEndListener, containsTimerEffects, playCount);
	}

	/**
	 * 
	 * @param targets names of the contentItems to show/hide
	 * @param containsTimerEffects whether visible targets are hidden again
	 * @param item a {@link ContentItem}, a {@link View} that might contain {@link ContentItem}s OR a String[]
	 * @param allowAnimation whether visibility changes are animated
	 */
	public void showLayers(String targets, boolean containsTimerEffects, Object item, boolean allowAnimation)
	{
		// Targets are upper-cased before splitting, so names match regardless of case. Only the
		// items in the chosen scope are touched, and only those whose layer is flagged hidden.
		String[] tempToShow = DisplayUtils.splitList(targets.toUpperCase(Locale.ENGLISH));

		List<ContentItem> itemsAtFocus = new ArrayList<ContentItem>();

		// Picks the scope. Null means the whole page. A ContentItem means its clipped siblings,
		// its table cell group, its parent's children, or its nearest ContentItem ancestor's
		// children, in that order, falling back to rootObjects. A String[] means every layer with
		// those names. Any other type gives an empty scope.
		if(item == null)
		{
			itemsAtFocus = objects;
		}
		else if(item instanceof ContentItem)
		{
			//check for sibling group
			ContentItem localItem = (ContentItem)item;
			if(localItem.getView().getParent() instanceof ClippedItemsView)
			{
				ViewGroup siblingGroup = (ViewGroup)localItem.getView().getParent();
				for(int childIndex = 0; childIndex < siblingGroup.getChildCount(); childIndex++)
				{
					itemsAtFocus.add((ContentItem)siblingGroup.getChildAt(childIndex));
				}
			}
			//check for table cell layerGroup
			else if(localItem.getView().getParent() instanceof RelativeLayout)
			{
				// For a table cell, the grandparent is the table container, and its first child is
				// the RelativeLayout holding the cell's items.
				ContentItem tableContainer = (ContentItem)localItem.getView().getParent().getParent();
				RelativeLayout tableLayout = (RelativeLayout)((ViewGroup)tableContainer.getView()).getChildAt(0);
				for(int childIndex = 0; childIndex < tableLayout.getChildCount(); childIndex++)
				{
					itemsAtFocus.add((ContentItem)tableLayout.getChildAt(childIndex));
				}
			}
			else if(localItem.getView().getParent() instanceof ContentItem)
			{
				itemsAtFocus = ((ContentItem)localItem.getView().getParent())
				.getConfiguration().getChildren();
			}
			else if(localItem.getView().getParent() instanceof ScrollView &&
					localItem.getView().getParent().getClass().isInstance(ContentItem.class))
			{
				itemsAtFocus = ((ContentItem) localItem
						.getView().getParent().getParent())
						.getConfiguration().getChildren();
			}
			else
			{
				View itemView = (View)item;
				while(itemView.getParent() != null)
				{
					try
					{
						itemView = (View)itemView.getParent();
					}
					catch(ClassCastException cce)
					{
						break;
					}

					if(itemView instanceof ContentItem)
					{
						itemsAtFocus = ((ContentItem)itemView).getConfiguration().getChildren();
						break;
					}
				}
				if((itemsAtFocus == null || itemsAtFocus.size() == 0))
				{
					itemsAtFocus = rootObjects;
				}
			}
		}
		else if(item instanceof String[])
		{
			List<String> targetNames = Arrays.asList((String[])item);
			for(int nameIndex = 0; nameIndex < targetNames.size(); nameIndex++)
			{
				List<ContentItem> targetItems = findObjects(targetNames.get(nameIndex));
				for(ContentItem targetItem : targetItems)
				{
					itemsAtFocus.add(targetItem);
				}
			}
		}

		// An empty target list changes nothing. Otherwise matching hidden layers are first
		// attached and detached, so they are ready before any visibility changes.
		if(tempToShow.length > 0)
		{
			//first prepare the hidden layers that are to be shown
			for(ContentItem contentItem : itemsAtFocus)
			{
				if(contentItem.getConfiguration().getLayer().hidden &&
						Arrays.asList(tempToShow).contains(contentItem.getConfiguration().getLayer().name.toUpperCase(Locale.ENGLISH)))
				{
					contentItem.getConfiguration().onAttach();
					contentItem.getConfiguration().onDetach();
				}
			}
			// Scoped hidden layers that are not targets are hidden and reset. Targets not yet
			// opaque are shown. For example, targets A and B over A, B and C hide C; A is shown
			// unless it is already opaque.
			for(ContentItem contentItem : itemsAtFocus)
			{
				if(contentItem.getConfiguration().getLayer().hidden)
				{
					if(Arrays.asList(tempToShow).contains(contentItem.getConfiguration().getLayer().name.toUpperCase(Locale.ENGLISH)) == false)
					{
						contentItem.getConfiguration().animateVisibility(false, allowAnimation);
						contentItem.getConfiguration().reset();
					}
					else if(contentItem.getView().getAlpha() == 1)
					{
						//with timer effects an already visible target is hidden again
						if(containsTimerEffects)
						{
							contentItem.getConfiguration().animateVisibility(false, allowAnimation);

							//reset only done when we hide something
							contentItem.getConfiguration().reset();
						}
					}
					else
					{
						contentItem.getConfiguration().animateVisibility(true, allowAnimation);
					}
				}
			}
		}
	}

	/**
	 * Expects exactly two list entries: a layer name and a 1-based page number. "gallery,3" sets
	 * page index 2 on the first layer named gallery, ignoring case. The target is detached before
	 * its index changes.
	 */
	private void setObjectIndex(String name)
	{
		String[] data = DisplayUtils.splitList(name);

		if(data.length == 2)
		{
			ContentItem target = null;
			for(ContentItem targetContainer : objects)
			{
				if(targetContainer.getConfiguration().getLayer().name.equalsIgnoreCase(data[0]))
				{
					target = targetContainer; 
					break;
				}
			}

			if(target != null && data[1] != null)
			{
				int pageToSkipTo = DisplayUtils.parseInt(data[1]) - 1; //-1 for starting at 0
				target.getConfiguration().onDetach();
				target.getConfiguration().setPageIndex(pageToSkipTo);
			}
		}
	}

	private void launchIssue(String issuePath)
	{
		// The path is added directly to the base path. A directory with a "meta" file opens as an
		// issue in a new IssueActivity, keeping the current rendition. Any other existing
		// directory goes to MuPDFActivity, and a missing directory does nothing.
		File issueDirectory = new File(DisplayUtils.getBasePath() + issuePath);
		if(issueDirectory.exists())
		{
			File binFile = new File(issueDirectory, "meta");
			if(binFile.exists())
			{
				Intent intent = new Intent(getContext(), IssueActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("issueToLoad", issueDirectory.getAbsolutePath());
				intent.putExtra("rendition", ((IssueActivity)getContext()).getRendition());
				getContext().startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(getContext(), MuPDFActivity.class);
				intent.putExtra("IssueName", "");
				intent.putExtra("IssuePath", issueDirectory.getAbsolutePath());
				intent.setAction(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		}
	}

	public void playSound(boolean singleSound, String soundFileName, long count, double delay, double volume)
	{
		// A single sound first stops and drops every running player. Multiple-sound mode keeps
		// them and plays alongside.
		if(singleSound)
		{
			for(SoundPlayer p2 : audioPlayers)
			{
				if(p2 != null)
					p2.stop();
			}
			audioPlayers = new ArrayList<SoundPlayer>();
		}

		//if the file exists, play it
		File currentFile = new File(DisplayUtils.resolvePath(soundFileName));
		// Existence is checked on the resolved path, while the player gets the name as given, with
		// the count, delay and volume.
		if(currentFile.exists())
		{
			SoundPlayer sp = new SoundPlayer(getContext(), soundFileName, count, delay, volume);
			audioPlayers.add(sp);
		}
	}

	public void stopSounds()
	{
		for(SoundPlayer p : audioPlayers)
		{
			if(p != null)
			{
				p.stop();
			}
		}

		audioPlayers = new ArrayList<SoundPlayer>();
	}

	/**
	 * Needs one or two distinct layer names present on the page. With two, the first flips against
	 * the second. With one, the tapped item flips against that layer, so item must then be
	 * non-null. Any other count does nothing.
	 */
	private void transitionFlip(ContentItem item, String layerGroup, String transitionType)
	{
		String[] layerNameList = DisplayUtils.splitList(layerGroup);

		for(int nameIndex = 0; nameIndex < layerNameList.length; nameIndex++)
		{
			layerNameList[nameIndex] = layerNameList[nameIndex].toUpperCase(Locale.ENGLISH);
		}

		List<String> items = new LinkedList<String>();
		for(String selectedName : layerNameList)
		{
			selectedName = selectedName.trim();
			if(selectedName.length() != 0)
			{
				for(ContentItem existingItem : objects)
				{
					String name = existingItem.getConfiguration().getLayer().name.toUpperCase(Locale.ENGLISH);
					if(name.equalsIgnoreCase(selectedName) && !items.contains(name))
					{
						items.add(name);
					}
				}
			}
		}

		if(items.size() == 1 || items.size() == 2)
		{
			String itemA;
			String itemB;
			if(items.size() == 2)
			{
				itemA = items.get(0);
				itemB = items.get(1);
			}
			else
			{
				itemB = items.get(0);
				// Only a placeholder; with a single name, itemA is never compared because the
				// itemAs filter requires two names.
				itemA = "THISISNEVERGOINGTOBEUSEDASNOSIR";
			}

			List<ContentItem> itemAs = new ArrayList<ContentItem>();
			List<ContentItem> itemBs = new ArrayList<ContentItem>();
			for(ContentItem temp : objects)
			{
				if(items.size() == 2 && temp.getConfiguration().getLayer().name.equalsIgnoreCase(itemA))
				{
					itemAs.add(temp);
				}
				if(temp.getConfiguration().getLayer().name.equalsIgnoreCase(itemB))
				{
					itemBs.add(temp);
				}
			}

			boolean bIsVisible = false;

			// With two names, the last layer of the first name decides. A layer flagged hidden
			// gives false, and a non-flagged but gone layer gives true. The value goes to the
			// second layer's visibility and the second layer's flip direction; the first layer
			// gets the opposite.
			if(items.size() == 2)
			{
				ContentItem last = itemAs.get(itemAs.size() - 1);
				if(last.getConfiguration().getLayer().hidden == true)
				{
					bIsVisible = false;
				}
				else
				{
					//cover the case where we start on an entry-hidden
					if(last.getView().getVisibility() == GONE)
					{
						bIsVisible = true;
					}
					else
					{
						bIsVisible = false;
					}
				}
			}
			else
			{
				bIsVisible = item.getConfiguration().getLayer().hidden == false && item.getView().getVisibility() == View.GONE ? true : false;
				itemAs.add(item);
			}

			// Each second-name layer gets its starting visibility and full alpha and is attached
			// and detached before the flip. The first-name layers are only attached.
			for(ContentItem containerB : itemBs)
			{
				containerB.getView().setVisibility(bIsVisible ? VISIBLE : GONE);
				containerB.getConfiguration().onAttach();
				containerB.getConfiguration().onDetach();
				containerB.getView().setAlpha(1.0f);
			}

			for(ContentItem containerA : itemAs)
				containerA.getConfiguration().onAttach();

			for(ContentItem containerA : itemAs)
			{
				animateFlip(containerA, !bIsVisible, transitionType);
			}
			for(ContentItem containerB : itemBs)
			{
				animateFlip(containerB, bIsVisible, transitionType);
			}
		}
	}

	/**
	 * true turns the view away: it rotates 0 to -90 and shrinks 1.0 to 0.7 at once, accelerating.
	 * false turns it in: it rotates -270 to -360 and grows 0.7 to 1.0 after a 500 ms delay,
	 * decelerating. One layer leaves while the other arrives, 1000 ms in all.
	 */
	private void animateFlip(ContentItem container, boolean bIsVisible, String transitionType)
	{
		float rotationStart = bIsVisible ? 0 : -270.0f;
		float rotationEnd = bIsVisible ? -90.0f : -360.0f;

		float startScale = bIsVisible ? 1.0f : 0.7f;

		float endScale = bIsVisible ? 0.7f : 1.0f;
		ObjectAnimator rotate = null;

		if("TAP_TRANSITIONFLIP".equalsIgnoreCase(transitionType))
		{
			rotate = AnimatorUtils.createRotationYAnimator(container.getView(), rotationStart, rotationEnd);
		}
		else if("TAP_TRANSITIONFLIPVERTICAL".equalsIgnoreCase(transitionType))
		{
			rotate = AnimatorUtils.createRotationXAnimator(container.getView(), rotationStart, rotationEnd);
		}
		else if("TAP_TRANSITIONCURL".equalsIgnoreCase(transitionType))
		{

		}

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(container, "scaleX", startScale, endScale);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(container, "scaleY", startScale, endScale);

		scaleX.setDuration(500);
		scaleY.setDuration(500);
		// Any type other than the two flip types leaves rotate null, so neither the rotation nor
		// the scaling starts.
		if(rotate != null)
		{
			rotate.setDuration(500);
			if(bIsVisible == false)
			{
				rotate.setStartDelay(500);
				scaleX.setStartDelay(500);
				scaleY.setStartDelay(500);

				rotate.setInterpolator(new DecelerateInterpolator());
				scaleX.setInterpolator(new DecelerateInterpolator());
				scaleY.setInterpolator(new DecelerateInterpolator());
			}
			else
			{
				rotate.setInterpolator(new AccelerateInterpolator());
				scaleX.setInterpolator(new AccelerateInterpolator());
				scaleY.setInterpolator(new AccelerateInterpolator());
			}

			rotate.addListener(new FlipAnimationListener(this, rotate, bIsVisible, container));
			rotate.start();
			scaleX.start();
			scaleY.start();
		}
	}

	/**
	 * Stops sounds and calls stop on every item. If objects is empty, stopSounds is not reached
	 * from here. Every registered timer is then cancelled and purged under the timers lock, but
	 * the list keeps them.
	 */
	public void stopAll()
	{
		for(ContentItem item : objects)
		{
			stopSounds();
			item.stop();
		}

		if(timers != null)
		{
			synchronized(timers)
			{
				for(Timer t : timers)
				{
					if(t != null)
					{
						t.cancel();
						t.purge();
					}
				}
			}
		}
	}

	/**
	 * Posts a ShowVisibleItemsRunnable to handler after 200 ms.
	 */
	public void refreshLater()
	{
		handler.postDelayed(new ShowVisibleItemsRunnable(this), 200);
	}

	public boolean getHasAnimationPlayed()
	{
		return hasAnimationPlayed;
	}

	public void setHasAnimationPlayed(boolean hasAnimationPlayed)
	{
		this.hasAnimationPlayed = hasAnimationPlayed;
	}

	/**
	 * Items named "<container>-<step>" belong to the animation; the step is "n" or "min:max", with
	 * non-digits stripped. For container "anim" at imageIndex 2 (frame 3), "anim-2:4" is shown. A
	 * step with three parts uses its first number as both ends.
	 */
	public void showAnimationSteps(LayoutElement animationContainer, int imageIndex)
	{
		String currentAnimationPrefix = animationContainer.name + "-";

		//collect the items of this animation
		List<ContentItem> children = new ArrayList<ContentItem>();
		for(ContentItem possibleChild : objects)
		{
			if(possibleChild.getConfiguration().getLayer().name.contains(currentAnimationPrefix))
			{
				children.add(possibleChild);
			}
		}

		List<String> containersToShow = new ArrayList<String>();
		for(ContentItem child : children)
		{
			// Takes the text between the first and second hyphen of the name as the step.
			String stepDescriptor = child.getConfiguration().getLayer().name.split("\\-")[1];
			String[] stepDigits = stepDescriptor.split("\\:");
			for(int digitIndex = 0; digitIndex < stepDigits.length; digitIndex++)
			{
				stepDigits[digitIndex] = stepDigits[digitIndex].replaceAll("[^\\d]", "");
			}

			int minFrameNumber = DisplayUtils.parseInt(stepDigits[0]);
			int maxFrameNumber = stepDigits.length > 1 && stepDigits.length < 3 ? DisplayUtils.parseInt(stepDigits[1]) : minFrameNumber;

			if(imageIndex + 1 == minFrameNumber || (imageIndex + 1 >= minFrameNumber && imageIndex + 1 <= maxFrameNumber))
			{
				containersToShow.add(child.getConfiguration().getLayer().name);
			}
		}

		int containerCount = containersToShow.size();

		// Matching hidden layers are attached before they are animated in below.
		for(ContentItem c : objects)
		{
			if(c.getConfiguration().getLayer().hidden)
			{
				for(int i = 0; i < containerCount; i++)
				{
					if(c.getConfiguration().getLayer().name.equalsIgnoreCase(containersToShow.get(i)))
					{
						c.getConfiguration().onAttach();
					}
				}
			}
		}

		// Steps in range are shown with animation and then detached. Other names that start with
		// the prefix are hidden at once. Collection above used contains, but hiding here uses
		// startsWith.
		for(ContentItem child : objects)
		{
			String childName = child.getConfiguration().getLayer().name;
			if(containersToShow.contains(childName))
			{
				child.getConfiguration().animateVisibility(true, true);
				child.getConfiguration().onDetach();
			}
			else if (childName.startsWith(currentAnimationPrefix))
			{
				child.getConfiguration().animateVisibility(false, false);
			}
		}
	}

	/**
	 * Scans objects, ignoring case, for every non-blank name in the list and returns fresh matches
	 * in name order. A layer named twice in the list appears twice.
	 */
	final List<ContentItem> collectObjects(String triggerTo)
	{
		String[] items = DisplayUtils.splitList(triggerTo);

		List<ContentItem> ret = new ArrayList<ContentItem>(); 
		for(String selectedName : items)
		{
			selectedName = selectedName.trim();
			if(selectedName.length() == 0)
				continue;

			for(ContentItem temp : objects)
			{
				if(temp.getConfiguration().getLayer().name.equalsIgnoreCase(selectedName))
					ret.add(temp);
			}
		}
		return ret;
	}

	/**
	 * paused always becomes true. The argument is only passed to each item's stopAnimation.
	 */
	public void pauseAll(boolean isPaused)
	{
		paused = true;
		for(ContentItem item : objects)
		{
			item.stopAnimation(isPaused);
		}
	}

	/**
	 * The email and Twitter buttons stay visible only if the data mentions them, ignoring case.
	 * The Facebook button is always hidden, though it still gets a listener.
	 */
	private void setupShareDialog(String data)
	{
		final Dialog dialog = new Dialog(getContext());
		dialog.setContentView(R.layout.dialog_share_options);
		dialog.setTitle(R.string.share_with);

		Button facebook = (Button)dialog.findViewById(R.id.shareWithFacebookButton);
		Button twitter = (Button)dialog.findViewById(R.id.shareWithTwitterButton);
		Button email = (Button)dialog.findViewById(R.id.shareWithEmailButton);

		if(!data.toUpperCase(Locale.ENGLISH).contains("EMAIL"))
		{
			email.setVisibility(GONE);
		}

		facebook.setVisibility(GONE);

		if(!data.toUpperCase(Locale.ENGLISH).contains("TWITTER"))
		{
			twitter.setVisibility(GONE);
		}

		facebook.setOnClickListener(new FacebookShareListener(this, dialog));

		twitter.setOnClickListener(new TwitterShareListener(this, dialog));

		email.setOnClickListener(new EmailShareListener(this, dialog));

		dialog.show();	
	}

	public void shareToFacebook(String title, String shareText, String url)
	{
		Session session = Session.getActiveSession();

		// When there is no open session, a new one that does not cache its token becomes active.
		// openActiveSession may then show the login UI, and the callback receives shareText.
		if (session == null || !session.isOpened())
		{
			Session.setActiveSession(new Session.Builder(getContext())
				.setTokenCachingStrategy(new NonCachingTokenCachingStrategy())
				.build());
		}

		Session.openActiveSession((IssueActivity)getContext(), true, new FacebookPublishCallback(this, shareText));
	}

	/**
	 * Only story containers react, by running their alpha animation again.
	 */
	public void restartAll()
	{
		for(ContentItem item : objects)
		{
			if(item instanceof StoryContainerView)
			{
				((StoryContainerView)item).animateAlpha();
			}
		}
	}

	/**
	 * The new item takes oldItem's place, at the same index, in objects, rootObjects, every name
	 * list and the parent view, keeping the order. oldItem must be in objects and attached to a
	 * parent.
	 */
	public void replaceObject(ContentItem oldItem, ContentItem newItem)
	{
		int index = objects.indexOf(oldItem);
		objects.remove(index);
		objects.add(index, newItem);
		
		index = rootObjects.indexOf(oldItem);
		
		if(index != -1)
		{
			rootObjects.remove(index);
			rootObjects.add(index, newItem);
		}
		
		//replace the object in the objectsByName map
		for(List<ContentItem> objectList : objectsByName.values())
		{
			if(objectList.contains(oldItem))
			{
				index = objectList.indexOf(oldItem);
				objectList.remove(index);
				objectList.add(index, newItem);
			}
		}
			
		//also in the view hierarchy
		View oldView = oldItem.getView();
		// The new view goes to the old view's child index in the same parent, keeping its drawing
		// order.
		ViewGroup parent = (ViewGroup)oldView.getParent();
		index = parent.indexOfChild(oldView);
		parent.removeViewAt(index);
		parent.addView(newItem.getView(), index);
	}

	// a "min-max" range gives a random value within it
	public static Double parseRandomValue(String repeatDelay)
	{
		// "0.2-0.8" gives Math.random() * 0.6 + 0.2, a value from 0.2 up to but not including 0.8.
		// Text without a hyphen is parsed as a single number.
		if(repeatDelay.contains("-"))
		{
			String[] rangeValues = repeatDelay.split("-");
			double minValue = DisplayUtils.parseDouble(rangeValues[0]);
			double maxValue = DisplayUtils.parseDouble(rangeValues[1]);
			
			return (Math.random() * (maxValue - minValue)) + minValue;
		}
		else
		{
			return DisplayUtils.parseDouble(repeatDelay);
		}
	}
}
