/*
 * Builds a full-screen dialog panel that shows one page per tutorial in a ViewPager, with
 * before/after comparison views, a row of mode buttons, page-indicator dots, and a start button or
 * VIP button. The constructor loads the tutorials and derives the page count first, then inflates
 * the layout, hides rows that do not apply to the current mode, and builds the show and hide
 * animation sets. show(page) and the mode-row clicks both go through setCurrent, which sets the
 * title, the button choice and the selection marks, then cross-fades to the comparison view for
 * that page. The DialogViewListener receives confirm, VIP and dismiss events.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ModelPageListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import screen.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;

import analytics.AnalyticsHelper;

import app.dialog2.QueryModelClickListener;

import app.enhance.dialog.InitTask;

import app.util3.ThreadUtil;

import app.video.export.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

public class QueryModelDialogView extends FrameLayout {
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;
    public ViewPager viewPager;
    public View cancelView;
    /**
     * Holds one ImageView dot per page, in page order; updatePageIndicator casts each entry back
     * to ImageView.
     */
    public ArrayList pointViews;
    /**
     * Starts at 2 in both constructors. loadTutorials may then lower or replace it, and initViews
     * reads it for the dot count and the pager's offscreen limit.
     */
    public int pageCount;
    public ArrayList<TutorialView> tutorialViews;
    /**
     * Stays null until setCurrent is called; onViewClicked checks for null before each call.
     */
    public DialogViewListener callback;
    /**
     * Static, so all instances share it; show() sets it to false.
     */
    public static boolean isShowing = false;
    /** The two-finger zoom of a comparison has been reported to analytics in this process. */
    public static boolean twoFingerUsed;
    /**
     * Per-instance shown state: show sets it and dismiss clears it, so a second dismiss does
     * nothing.
     */
    public boolean isShown;
    public Context context;
    public View rootView;
    /**
     * Set true by show and false by dismiss, alongside isShown.
     */
    public boolean isPanelActive;


    /**
     * These three flags are never reset, so each page logs its analytics event at most once over
     * the life of this view, even across several show/dismiss cycles.
     */
    public boolean firstPageTracked = false;
    public boolean secondPageTracked = false;
    public boolean thirdPageTracked = false;

    /**
     * Implemented by the caller and passed in through setCallback; only the abstract methods must
     * be written.
     */
    public interface DialogViewListener {
        /**
         * Declared here and not called anywhere in this class.
         */
        void onDismiss();

        /** Listeners without a cancel or VIP action keep these empty defaults. */
        default void onCancel() {
        }

        /**
         * Receives the current pager index, or the fixed value 1 when useAltLayout and
         * isModelProject are both true.
         */
        void onConfirm(int mode);

        /**
         * Called when the VIP button is tapped; updateStartButton and setCurrent decide whether
         * that button is visible.
         */
        default void onVipClick() {
        }

        /** Guide and album-select buttons belong to other layouts of this dialog; this one raises neither. */
        default void onGuideClick() {
        }

        default void onSelectClick() {
        }
    }

    /**
     * Null when the three-argument constructor is used; updateStartButton and setCurrent then skip
     * the server-trial check.
     */
    public Project project;
    /**
     * Set by setCurrent to the page shown before the switch, so that it can be faded out.
     */
    public FrameLayout previousPage;
    public FrameLayout currentPage;
    /**
     * When true, the start button is never swapped for the VIP button, and in mode 0 setCurrent
     * pins the page.
     */
    public boolean isModelProject;
    /**
     * Selects the tutorial set, the labels and the analytics names. The code uses 0, 1, 4, 6, 9,
     * 10 and 11; other values fall through to the defaults.
     */
    public int mode;

    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.rl_comic_mode)
    public RelativeLayout rlComicMode;
    @BindView(R.id.rl_server_mode)
    public RelativeLayout serverMode;
    @BindView(R.id.tv_server_figure)
    public TextView tvServer;
    @BindView(R.id.tv_portrait_figure)
    public TextView tvPortrait;
    @BindView(R.id.tv_comic)
    public TextView tvComic;
    @BindView(R.id.tv_basic)
    public TextView tvBasic;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(R.id.iv_portrait_select)
    public ImageView ivPortraitSelect;
    @BindView(R.id.iv_comic_select)
    public ImageView ivComicSelect;
    @BindView(R.id.iv_basic_select)
    public ImageView ivBasicSelect;
    @BindView(R.id.iv_server_select)
    public ImageView ivServerSelect;
    @BindView(R.id.cs_eh)
    public TutorialContrastView contrastView;
    @BindView(R.id.cs_advanced)
    public TutorialContrastView advancedContrastView;
    @BindView(R.id.cs_comic)
    public TutorialContrastView comicContrastView;
    @BindView(R.id.cs_angle)
    public TutorialContrastView angleContrastView;
    @BindView(R.id.cs_super)
    public SuperContrastView superContrastView;
    @BindView(R.id.eh_line_comic)
    public View ehLineComic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.rl_eh_cs)
    public View cardView;
    @BindView(R.id.button_vip)
    public View btVip;
    @BindView(R.id.button_ok)
    public View btOk;
    @BindView(R.id.rl_btn)
    public View rlBtn;
    public List<TotalTutorial> tutorials;
    /**
     * Picks which of two mode rows stays visible for model projects in mode 0, and which page
     * setCurrent pins.
     */
    public boolean useAltLayout;

    /**
     * The project must be non-null, since isModel is read from it at once. loadTutorials has to
     * run before initViews, because initViews sizes the dots and the pager from pageCount.
     */
    public QueryModelDialogView(@NonNull Context context, int mode, Project project, boolean useAltLayout) {
        super(context);
        this.context = context;
        this.showAnimation = new AnimationSet(true);
        this.hideAnimation = new AnimationSet(true);
        this.pageCount = 2;
        this.tutorialViews = new ArrayList();
        this.mode = mode;
        this.project = project;
        this.isModelProject = project.isModel;
        this.useAltLayout = useAltLayout;
        this.loadTutorials(mode, this.isModelProject);
        this.initViews(context);
    }

    /**
     * Leaves project null and useAltLayout false, so the alternate-layout branches never apply to
     * dialogs built this way.
     */
    public QueryModelDialogView(@NonNull Context context, int mode, boolean isModelProject) {
        super(context);
        this.context = context;
        this.showAnimation = new AnimationSet(true);
        this.hideAnimation = new AnimationSet(true);
        this.pageCount = 2;
        this.tutorialViews = new ArrayList();
        this.mode = mode;
        this.isModelProject = isModelProject;
        this.loadTutorials(mode, isModelProject);
        this.initViews(context);
    }

    /**
     * Makes one unselected dot. The selector drawable switches its look when updatePageIndicator
     * calls setSelected.
     */
    private ImageView getPointView() {
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(R.drawable.selector_page_indicator_blue);
        return imageView;
    }

    /**
     * Forwards to updatePageIndicator unchanged.
     */
    public final void updatePointIndicator(int currentPosition) {
        updatePageIndicator(currentPosition);
    }

    /**
     * Logs one analytics event the first time each of pages 0 to 2 is reached in modes 0, 1 and 4,
     * then redraws the dots. Other modes and pages above 2 log nothing.
     */
    public final void updatePageIndicator(final int currentPosition) {

        // Each page is reported only once per dialog instance
        if (mode == 0) {
            if (currentPosition == 0) {
                if (!firstPageTracked) {
                    firstPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_图片增强_进入_basic", "2.5");
                }
            } else if (currentPosition == 1) {
                if (!secondPageTracked) {
                    secondPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_图片增强_进入_portrait", "2.5");
                }
            } else if (currentPosition == 2) {
                if (!thirdPageTracked) {
                    thirdPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_图片增强_进入_pro", "2.5");
                }
            }
        } else if (mode == 1) {
            if (currentPosition == 0) {
                if (!firstPageTracked) {
                    firstPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_basic", "2.5");
                }
            } else if (currentPosition == 1) {
                if (!secondPageTracked) {
                    secondPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_advanced", "2.5");
                }
            } else if (currentPosition == 2) {
                if (!thirdPageTracked) {
                    thirdPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_进入_pro", "2.5");
                }
            }
        } else if (mode == 4) {
            if (currentPosition == 0) {
                if (!firstPageTracked) {
                    firstPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_人脸增强_进入_natural", "2.5");
                }
            } else if (currentPosition == 1) {
                if (!secondPageTracked) {
                    secondPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_人脸增强_进入_refined", "2.5");
                }
            } else if (currentPosition == 2) {
                if (!thirdPageTracked) {
                    thirdPageTracked = true;
                    AnalyticsHelper.logEventWithValue("新引导方式_人脸增强_进入_advanced", "2.5");
                }
            }
        }

        // The selected dot is widened to 20 by 5 dp and the rest stay 5 by 5 dp, all with 3 dp
        // side margins. These replace the 5 dp margins that initViews set. For example, with 3
        // pages at position 1, dot 1 becomes the wide bar and dots 0 and 2 stay round.
        LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F));
        smallParams.leftMargin = ScreenUtils.dp2px(3.0F);
        smallParams.rightMargin = ScreenUtils.dp2px(3.0F);
        LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(20.0F), ScreenUtils.dp2px(5.0F));
        bigParams.leftMargin = ScreenUtils.dp2px(3.0F);
        bigParams.rightMargin = ScreenUtils.dp2px(3.0F);
        // Any position outside the dot range leaves every dot unselected and small.
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == currentPosition) {
                ((ImageView) pointViews.get(i)).setSelected(true);
                ((ImageView) pointViews.get(i)).setLayoutParams(bigParams);
            } else {
                ((ImageView) pointViews.get(i)).setSelected(false);
                ((ImageView) pointViews.get(i)).setLayoutParams(smallParams);
            }
        }
    }

    /**
     * Hands each tutorial to a comparison view chosen by its list index. In mode 0, index 0 goes
     * to contrastView, 1 to comic, 2 to advanced, 3 to super, and 4 or more to angle. In other
     * modes, 0 goes to contrast, 1 to advanced and 2 or more to angle, except that index 2 in mode
     * 1 goes to super. show calls this again each time it opens.
     */
    public final void bindTutorials(Context context) {
        for (TotalTutorial tutorial : tutorials
        ) {
            // indexOf gives the position of the first equal entry, which is the loop position as
            // long as the list has no repeated tutorials.
            final int index = tutorials.indexOf(tutorial);
            if (mode == 0) {
                if (index == 3) {
                    superContrastView.setTotalTutorial(tutorial);
                } else if (index == 0) {
                    contrastView.setTotalTutorial(tutorial);
                } else if (index == 1) {
                    comicContrastView.setTotalTutorial(tutorial);
                } else if (index == 2) {
                    advancedContrastView.setTotalTutorial(tutorial);
                } else {
                    angleContrastView.setTotalTutorial(tutorial);
                }
            } else {
                // For colourise mode, the third page reuses the super comparison view with
                // mode-specific label texts, set before the tutorial is handed over.
                if (mode == 1 && index == 2) {
                    superContrastView.setAnimeText(context.getString(R.string.advanced_model));
                    superContrastView.setAfterText(context.getString(R.string.server_colorize_pro));
                    superContrastView.setTotalTutorial(tutorial);
                } else {
                    if (index == 0) {
                        contrastView.setTotalTutorial(tutorial);
                    } else if (index == 1) {
                        advancedContrastView.setTotalTutorial(tutorial);
                    } else {
                        angleContrastView.setTotalTutorial(tutorial);
                    }
                }

            }

        }
    }

    /**
     * Derives pageCount in three steps, where later steps override earlier ones. For example, mode
     * 0 with four tutorials gives 4 pages, or 1 page for a model project; mode 4 always gives 1.
     */
    public final void loadTutorials(int mode, boolean isModelProject) {
        tutorials = AssetConfigManager.getInstance().loadTutorials(mode);
        // An empty list keeps the constructor default of 2.
        if (tutorials.size() > 0) {
            pageCount = tutorials.size();
        }
        // Model projects in modes 0 and 1 show fewer pages than they have tutorials.
        if (isModelProject) {
            if (mode == 1) {
                pageCount = 2;
            } else if (mode == 0) {
                pageCount = 1;
            }
        }
        // These modes always get a single page, whatever the list size and project type.
        if (mode == 4 || mode == 9 || mode == 10 || mode == 11) {
            pageCount = 1;
        }
    }

    /**
     * Inflates the layout into this view, builds the dots, adjusts the rows for the mode, builds
     * the animations, and attaches the pager.
     */
    public final void initViews(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.query_model_dialog, this);
        // Must come before any use of the @BindView fields, starting with contrastView two
        // statements later.
        ButterKnife.bind(this);
        this.viewPager = this.rootView.findViewById(R.id.view_pager);
        this.cancelView = this.rootView.findViewById(R.id.iv_cancel);
        LinearLayout tabPointsView = this.rootView.findViewById(R.id.tabPointsView);
        this.cancelView.setOnClickListener(new QueryModelClickListener(this, 12));

        // Queued on contrastView, so the task runs later on the UI thread and not inside the
        // constructor.
        contrastView.post(new TaskRunnable(this, 13));

        this.pointViews = new ArrayList(this.pageCount);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F));
        imageParam.leftMargin = ScreenUtils.dp2px(5.0F);
        imageParam.rightMargin = ScreenUtils.dp2px(5.0F);

        // Each dot is created with 5 dp margins, and updatePageIndicator replaces them right away
        // at the end of this method.
        for (int i = 0; i < this.pageCount; ++i) {
            this.pointViews.add(this.getPointView());
            tabPointsView.addView((View) this.pointViews.get(i), imageParam);
        }
        // A single page needs no indicator, so the dot row is removed from the layout.
        if (this.pageCount == 1) {
            tabPointsView.setVisibility(View.GONE);
        }
        // Model projects in enhance mode get a narrower 168 dp button row and only two mode rows.
        // The useAltLayout flag decides whether the comic row or the other row is hidden, and
        // which row's mark is shown.
        if (mode == 0 && isModelProject) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBtn.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(168.0F);
            rlBtn.setLayoutParams(layoutParams);
            serverMode.setVisibility(GONE);
            tvBasic.setText(this.context.getString(R.string.edit_activity_basic));
            tvPortrait.setText(this.context.getString(R.string.edit_activity_portrait));
            rlEnMode.setVisibility(GONE);
            ehLineBasic.setVisibility(GONE);
            ehLineComic.setVisibility(GONE);
            ehLinePortrait.setVisibility(GONE);
            // These marks match the page that setCurrent pins: page 2 uses the portrait mark, and
            // page 1 uses the comic mark.
            if (this.useAltLayout) {
                rlComicMode.setVisibility(GONE);
                ivBasicSelect.setVisibility(INVISIBLE);
                ivPortraitSelect.setVisibility(VISIBLE);
            } else {
                rlChMode.setVisibility(GONE);
                ivComicSelect.setVisibility(VISIBLE);
                ivPortraitSelect.setVisibility(INVISIBLE);
            }
        } else {
            // The comic row exists only in mode 0. For modes 9, 10 and 11, the switch below sets
            // no label, so the layout's own texts remain.
            if (mode != 0) {
                rlComicMode.setVisibility(GONE);
                ehLineComic.setVisibility(GONE);
            }
            switch (mode) {
                case 0:
                    tvBasic.setText(this.context.getString(R.string.edit_activity_basic));
                    tvPortrait.setText(this.context.getString(R.string.edit_activity_portrait));
                    tvServer.setText(this.context.getString(R.string.pro_model));
                    break;
                case 1:
                    tvBasic.setText(this.context.getString(R.string.basic_model_colorize));
                    tvPortrait.setText(this.context.getString(R.string.advanced_model));
                    tvServer.setText(this.context.getString(R.string.server_colorize_pro));
                    break;
                case 4:
                    tvBasic.setText(this.context.getString(R.string.natural_model));
                    tvPortrait.setText(this.context.getString(R.string.refined_model));
                    tvServer.setText(this.context.getString(R.string.advanced_ai_model));
                    break;
                case 6:
                    tvBasic.setText(this.context.getString(R.string.edit_activity_optimise));
                    tvPortrait.setText(this.context.getString(R.string.edit_activity_filter));
                    tvServer.setText(this.context.getString(R.string.edit_activity_angle));
            }
        }
        // In single-page modes the mode-button row is removed.
        if (this.mode == 4 || this.mode == 9 || this.mode == 10 || this.mode == 11) {
            rlBtn.setVisibility(GONE);
        }
        bindTutorials(context);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500L);
        // The pivot is RELATIVE_TO_SELF, so 0.5f scales around the panel's centre.
        // Show grows from 30% to full size while fading in. Hide shrinks to 0 while fading out.
        // Both take 500 ms, which is the delay dismiss waits.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500L);
        this.showAnimation.addAnimation(alphaAnimation);
        this.showAnimation.addAnimation(scaleAnimation);
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500L);
        scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500L);
        this.hideAnimation.addAnimation(alphaAnimation);
        this.hideAnimation.addAnimation(scaleAnimation);
        // Empties the list that show walks to scroll each tutorial view to the top.
        this.tutorialViews.clear();

        // The offscreen limit equals pageCount, so the pager keeps every page alive instead of
        // recreating pages on swipes.
        viewPager.setAdapter(new QueryModelPagerAdapter(this));
        viewPager.addOnPageChangeListener(new ModelPageListener(this));
        viewPager.setOffscreenPageLimit(this.pageCount);
        this.viewPager.setCurrentItem(0);
        // Called directly so that the dots and the page-0 analytics event are set without
        // depending on the page listener.
        this.updatePageIndicator(0);
    }

    /**
     * Marks the dialog hidden at once but lets the panel animate out, and defers the rest of the
     * teardown by the 500 ms the hide animation lasts.
     */
    public final void dismiss() {
        if (!isShown) {
            return;
        }
        this.isPanelActive = false;
        this.isShown = false;
        Log.e("QueryModelDialogView", "initView: button clicked");

        // Clearing first stops a show animation that is still running, so the hide animation
        // starts from the current frame.
        rootView.findViewById(R.id.rl_query).clearAnimation();
        rootView.findViewById(R.id.rl_query).startAnimation(this.hideAnimation);

        // Runs once the hide animation has finished
        ThreadUtil.postDelayed(new InitTask(this, 6), 500L);
    }

    /** The editors close the dialog through hide(); it is dismiss(). */
    public final void hide() {
        dismiss();
    }

    /** Whether the dialog is shown (between show and dismiss). */
    public final boolean isShowing() {
        return isShown;
    }

    /**
     * The page must be a valid tutorial index, because setCurrent reads tutorials.get with it (or
     * with its pinned value).
     */
    public final void show(int page) {
        isShowing = false;
        this.isPanelActive = true;
        // The pager is moved before setCurrent, so the visible pager item and the title, buttons
        // and marks agree.
        this.viewPager.setCurrentItem(page);
        final int pos = page;
        // This also starts the cross-fade, and it refreshes the start button for the tutorial on
        // this page.
        setCurrent(pos);
        this.isShown = true;
        rootView.findViewById(R.id.rl_query).startAnimation(this.showAnimation);
        setVisibility(View.VISIBLE);

        // Reset any zoom applied to the comparison images
        if (contrastView != null) {
            contrastView.imageMatrix.reset();
            contrastView.ivLeft.setImageMatrix(contrastView.imageMatrix);
            contrastView.ivRight.setImageMatrix(contrastView.imageMatrix);
        }
        if (superContrastView != null) {
            superContrastView.imageMatrix.reset();
            superContrastView.applyMatrix();
        }

        // Tutorials are handed to their views again on each show, after the zoom matrices have
        // been reset.
        bindTutorials(context);

        // Stays empty unless entries are added after initViews clears it.
        for (TutorialView view : tutorialViews
        ) {
            view.scrollToTop();
        }

    }

    /**
     * Same as show.
     */
    public final void showWithMode(int page) {
        show(page);
    }

    /** After a purchase or trial change the start and VIP buttons are chosen again. */
    public final void refresh() {
        updateStartButton();
    }

    /**
     * Same as refresh: the buttons are re-evaluated when the host resumes.
     */
    public final void resume() {
        updateStartButton();
    }

    public void setCallback(DialogViewListener dialogViewListener) {
        this.callback = dialogViewListener;
    }

    /**
     * Returning true consumes every touch that reaches this view, so it never passes to views
     * beneath the dialog.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Chooses between the OK and VIP buttons from the plan and account state alone, without
     * reading the current tutorial's vipStyle.
     */
    public final void updateStartButton() {
        boolean isVip;
        // Outside modes 0, 1, 9 and 11, being on a non-one-time plan is enough to show VIP. In
        // those four modes, an available enhancement or a project using the server trial also
        // keeps the OK button.
        if (mode != 0 && mode != 1 && mode != 11 && mode != 9) {
            isVip = !PurchaseManager.isOneTimePlan();
        } else {
            if (project != null) {
                isVip = !PurchaseManager.isOneTimePlan()  && !UserManager.getInstance().checkEnhanceAvailable() && !project.useServerTrial;
            } else {
                isVip = !PurchaseManager.isOneTimePlan()  && !UserManager.getInstance().checkEnhanceAvailable();
            }

        }
        // This override comes last, so model projects always show the OK button.
        if (isModelProject) {
            isVip = false;
        }
        if (isVip) {
            tvStart.setText(R.string.edit_activity_start);
            btOk.setVisibility(View.INVISIBLE);
            btVip.setVisibility(View.VISIBLE);
        } else {
            btOk.setVisibility(View.VISIBLE);
            btVip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ButterKnife wires these ids to this method during bind. The mode rows move the pager, and
     * the two buttons go to the callback.
     */
    @OnClick({R.id.button_ok, R.id.button_vip, R.id.rl_ch_mode, R.id.rl_comic_mode, R.id.rl_server_mode, R.id.rl_en_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_ok:
                if (callback != null) {
                    // Confirm sends the fixed value 1 here, so the host gets the same answer
                    // whatever the pager shows.
                    if (useAltLayout && isModelProject) {
                        callback.onConfirm(1);
                    } else {
                        callback.onConfirm(viewPager.getCurrentItem());
                    }

                }
                break;
            case R.id.button_vip:
                if (callback != null) {
                    callback.onVipClick();
                }
                break;
            case R.id.rl_en_mode:
                viewPager.setCurrentItem(0);
                setCurrent(0);
                break;
            // The same row id maps to page 2 in mode 0 and to page 1 elsewhere, because mode 0 has
            // the comic page in slot 1.
            case R.id.rl_ch_mode:
                if (mode == 0) {
                    viewPager.setCurrentItem(2);
                    setCurrent(2);
                } else {
                    viewPager.setCurrentItem(1);
                    setCurrent(1);
                }

                break;
            case R.id.rl_comic_mode:
                viewPager.setCurrentItem(1);
                setCurrent(1);
                break;
            // Mode 0 has four pages, so the server row opens slot 3; other modes have three, so it
            // opens slot 2.
            case R.id.rl_server_mode:
                if (mode == 0) {

                    viewPager.setCurrentItem(3);
                    setCurrent(3);
                } else {
                    viewPager.setCurrentItem(2);
                    setCurrent(2);
                }

                break;
        }
    }

    /**
     * Updates the title, the button choice, the selection marks and the separator lines for the
     * page, and records which comparison view is current.
     */
    public void setCurrent(int pos) {
        // Model projects in enhance mode always show a fixed page
        if (isModelProject && mode == 0) {
            if (useAltLayout) {
                pos = 2;
            } else {
                pos = 1;
            }
        }

        // Throws when pos is outside the tutorial list, so callers must pass a valid index.
        TotalTutorial tutorial = tutorials.get(pos);
        tvTitle.setText(tutorial.getTitle());
        boolean isVip = false;
        // Only tutorials flagged vipStyle can show the VIP button. The rest of the test is the
        // same as updateStartButton.
        if (tutorial.vipStyle) {
            if (mode != 0 && mode != 1 && mode != 11 && mode != 9) {
                isVip = !PurchaseManager.isOneTimePlan();
            } else {
                if (project != null) {
                    isVip = !PurchaseManager.isOneTimePlan() && !UserManager.getInstance().checkEnhanceAvailable() && !project.useServerTrial;
                } else {
                    isVip = !PurchaseManager.isOneTimePlan() && !UserManager.getInstance().checkEnhanceAvailable();
                }

            }
        }
        if (isModelProject) {
            isVip = false;
        }
        if (isVip) {
            tvStart.setText(R.string.edit_activity_start);
            btOk.setVisibility(View.INVISIBLE);
            btVip.setVisibility(View.VISIBLE);
        } else {
            btOk.setVisibility(View.VISIBLE);
            btVip.setVisibility(View.INVISIBLE);
        }
        // Saved before the switch. A pos that matches no case leaves currentPage unchanged, so the
        // same view is faded out and back in.
        previousPage = currentPage;

        // Mode 0 page map: 0 is basic, 1 is comic, 2 is advanced under the portrait row, and 3 is
        // super under the server row.
        if (mode == 0) {
            switch (pos) {
                case 0:
                    contrastView.setTotalTutorial(tutorial);
                    currentPage = contrastView;
                    ivBasicSelect.setVisibility(View.VISIBLE);
                    ivComicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLineComic.setVisibility(View.VISIBLE);
                    ehLinePortrait.setVisibility(View.VISIBLE);
                    if (isModelProject) {
                        serverMode.setVisibility(GONE);
                        ehLineComic.setVisibility(INVISIBLE);
                        ehLinePortrait.setVisibility(INVISIBLE);
                    }

                    break;
                case 1:
                    comicContrastView.setTotalTutorial(tutorial);
                    currentPage = comicContrastView;
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivComicSelect.setVisibility(View.VISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLineComic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.VISIBLE);
                    if (isModelProject) {
                        serverMode.setVisibility(GONE);
                        ehLinePortrait.setVisibility(INVISIBLE);
                    }
                    break;
                case 2:
                    advancedContrastView.setTotalTutorial(tutorial);
                    currentPage = advancedContrastView;
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivComicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.VISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.VISIBLE);
                    ehLineComic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    if (isModelProject) {
                        serverMode.setVisibility(GONE);
                        ehLineBasic.setVisibility(INVISIBLE);
                    }
                    break;
                // There is no model-project branch here, since model projects in mode 0 are pinned
                // to page 1 or 2 above.
                case 3:
                    superContrastView.setTotalTutorial(tutorial);
                    currentPage = superContrastView;
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivComicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.VISIBLE);
                    ehLineBasic.setVisibility(View.VISIBLE);
                    ehLineComic.setVisibility(View.VISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);

            }
        } else {
            switch (pos) {
                case 0:
                    contrastView.setTotalTutorial(tutorial);
                    currentPage = contrastView;
                    ivBasicSelect.setVisibility(View.VISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.VISIBLE);
                    if (isModelProject) {
                        serverMode.setVisibility(GONE);
                        ehLinePortrait.setVisibility(INVISIBLE);
                    }


                    break;
                case 1:
                    advancedContrastView.setTotalTutorial(tutorial);
                    currentPage = advancedContrastView;
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.VISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    if (isModelProject) {
                        serverMode.setVisibility(GONE);
                    }

                    break;
                // Mode 1's third page is the super comparison; the other modes use the angle
                // comparison.
                case 2:
                    if (mode == 1) {
                        superContrastView.setTotalTutorial(tutorial);
                        currentPage = superContrastView;
                    } else {
                        angleContrastView.setTotalTutorial(tutorial);
                        currentPage = angleContrastView;
                    }

                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.VISIBLE);
                    ehLineBasic.setVisibility(View.VISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // Cross-fade from the previous page to the new one
        if (previousPage != null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(previousPage, "alpha", 1f, 0f);
            animator1.setDuration(500);
            animator1.start();
        }
        // Raising the new page to the front and making it fully transparent before the 500 ms
        // fade-in keeps the old view from covering it while it fades out.
        if (currentPage != null) {
            currentPage.bringToFront();
            currentPage.setAlpha(0f);
            currentPage.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(currentPage, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
        }

    }
}
