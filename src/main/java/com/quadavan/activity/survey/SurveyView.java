/*
 * Builds and drives the survey screen for one ActivityData. The constructor creates one page view
 * per question and a pager holding them; createRootView then assembles a logo, header, content
 * area and footer around that pager, plus an optional skip label. The screen moves through phases
 * by visibility: Continue swaps the title description for the pager and arrows. Next past the last
 * question slides the pager up and reveals Submit. Submit serializes and uploads the answers,
 * removes the activity from the store and slides everything out before calling onAdvance.
 * currentIndex tracks the pager position and drives the Previous button's look.
 */
package com.quadavan.activity.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.EventCallbacks;
import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activity.survey.model.Section;
import com.quadavan.activity.survey.view.FreeFormQuestionView;
import com.quadavan.activity.survey.view.MultiChoiceGridView;
import com.quadavan.activity.survey.view.SingleChoiceGridView;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.survey.ActivityResponseUploader;
import com.quadavan.survey.SurveyJsonMapper;
import com.quadavan.ui.PageAdapter;
import com.quadavan.ui.PagingViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Builds the survey views and handles their user actions.
 */
public class SurveyView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;
    /**
     * Source of the survey section; on submit it is serialized, and its campaign and activity ids
     * remove it from the store.
     */
    private ActivityData activityInfo;

    /**
     * These ids are final fields with literal initializers, so they are compile-time constants
     * usable as case labels in onClick; ids 100 to 104 also anchor the RelativeLayout BELOW rules.
     */
    private final int previousId = 500;
    private final int nextId = 501;
    private final int submitId = 503;
    private final int continueId = 504;
    private final int rootId = 100;
    private final int logoId = 101;
    private final int headerId = 102;
    private final int contentId = 103;
    private final int footerId = 104;
    /**
     * Set only when the section allows skipping, which is why submit checks it for null before
     * hiding it.
     */
    private TextView skipView;

    private DensityDimens dimens;

    private RelativeLayout pagerContainer;
    private RelativeLayout descriptionContainer;
    private LinearLayout navLayout;
    private LinearLayout continueLayout;
    /**
     * One page per question, in the same order as questions; its length marks the point where
     * goNext ends the question phase.
     */
    private View[] questionViews;
    private SurveyCallback callback;

    private RelativeLayout rootLayout;

    private PagingViewPager viewPager;
    private Button previousButton;
    private Button nextButton;
    private Button submitButton;

    private Section questionData;
    private TextView headerView;
    private JSONObject surveyResult;
    private ArrayList<Question> questions;

    /**
     * Index of the current question page; goNext and goPrevious change it by one, and
     * onPageSelected resets it to the pager position.
     */
    private int currentIndex = 0;

    private InboxDao inboxDao;

    /**
     * Text color of an enabled Previous or Next label; it starts black and is replaced by the
     * Previous button's color after the renderer styles it, so a custom button color carries over.
     */
    private int selectedTextColor = Color.BLACK;

    /**
     * Builds the question views and pager at construction. When the section has no question list,
     * neither questionViews nor viewPager is created, and the later layout building reads both.
     */
    public SurveyView(Context context, ActivityData activityInfo,
               SurveyTypes.Orientation orientation, SurveyCallback callback) {

        this.context = context;
        this.activityInfo = activityInfo;
        this.questionData = activityInfo.getSurveyData();
        this.callback = callback;
        dimens = new DensityDimens(this.context);
        inboxDao = new InboxDao(this.context);
        questions = this.questionData.questions;
        if (questions != null) {
            int size = questions.size();
            questionViews = new View[size];
            for (int cnt = 0; cnt < size; ++cnt) {
                questionViews[cnt] = createQuestionView(questions.get(cnt));
            }
            createPager(orientation, questionViews);
        }
    }

    /**
     * Chooses the page view from the question type. Text gets a free-form view, both rating types
     * get a MultiChoiceGridView, and all four selection types, the multiple ones included, get a
     * SingleChoiceGridView. Q_UNKNOWN matches no case and yields null.
     */
    private View createQuestionView(Question questionInfo) {
        View rootView = null;
        switch (questionInfo.getType()) {
            case Q_TEXT:
                rootView = new FreeFormQuestionView(context, questionInfo,
                        answerListener);
                break;

            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                rootView = new SingleChoiceGridView(context, questionInfo,
                        answerListener);
                break;

            case Q_RATING:
            case Q_RATING_MULTIPLE:
                rootView = new MultiChoiceGridView(context, questionInfo,
                        answerListener);
                break;

            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                rootView = new SingleChoiceGridView(context, questionInfo,
                        answerListener);
                break;

            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                rootView = new SingleChoiceGridView(context, questionInfo,
                        answerListener);
                break;

            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                rootView = new SingleChoiceGridView(context, questionInfo,
                        answerListener);
                break;

        }
        return rootView;
    }

    /**
     * Given to every question view. Each answer change checks the Next button again for the page
     * the pager shows, greying it while a required question (required == 1) is still unanswered.
     */
    private EventCallbacks.AnswerListener answerListener = new EventCallbacks.AnswerListener() {

        @Override
        public void onAnswerChanged() {
            if (questions.get(viewPager.getCurrentItem()).getRequired() == 1
                    && !questions.get(viewPager.getCurrentItem())
                    .getAnswered()) {
                disableNextButton();
            } else {
                enableNextButton();
            }
        }
    };

    /**
     * Builds a weighted footer button wired to this class's onClick. An icon of 0 selects the
     * Continue styling. Otherwise isBack puts the icon on the left and records the styled text
     * color, while the forward button gets it on the right. Both arrow buttons start greyed and
     * unselected. Exceptions thrown while styling are printed, and the button is still returned.
     */
    private Button createNavButton(int id, String text, int icon, boolean isBack) {
        Button navButton = new Button(context);
        // A width of 0 with weight 1 lets the two arrow buttons split the navigation row's weight
        // sum of 2 equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        navButton.setId(id);
        navButton.setTextSize(dimens.getTextSize());
        navButton.setBackgroundColor(Color.TRANSPARENT);
        navButton.setCompoundDrawablePadding(5);
        navButton.setSingleLine(true);
        navButton.setGravity(Gravity.CENTER);
        navButton.setTypeface(Typeface.DEFAULT_BOLD);
        navButton.setTextColor(Color.BLACK);
        navButton.setText(text);
        params.weight = 1.0f;
        try {
            if (icon == 0) {
                if (null != SdkConfig.getInstance().uiRenderer) {
                    SdkConfig.getInstance().uiRenderer
                            .renderButton(
                                    navButton,
                                    ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                                    ActivityViewRenderer.ButtonId.BKACTIVITY_SURVEY_CONTINUE_BUTTON);
                }
            } else if (isBack) {
                navButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

                if (null != SdkConfig.getInstance().uiRenderer) {
                    SdkConfig.getInstance().uiRenderer
                            .renderButton(
                                    navButton,
                                    ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                                    ActivityViewRenderer.ButtonId.BKACTIVITY_SURVEY_PREVIOUS_BUTTON);
                }

                // Read after the renderer ran, so the enabled color follows any custom style. This
                // has to happen before the button is greyed and before nextButton is enabled,
                // which is why createNavLayout creates Previous first.
                selectedTextColor = navButton.getTextColors()
                        .getDefaultColor();
                navButton.setSelected(false);
                navButton.setTextColor(Color.GRAY);

            } else {
                navButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
                if (null != SdkConfig.getInstance().uiRenderer) {
                    SdkConfig.getInstance().uiRenderer
                            .renderButton(
                                    navButton,
                                    ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                                    ActivityViewRenderer.ButtonId.BKACTIVITY_SURVEY_NEXT_BUTTON);
                }
                // nextButton is not assigned yet, so the new button is grayed directly.
                navButton.setSelected(false);
                navButton.setTextColor(Color.GRAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        navButton.setOnClickListener(this);
        navButton.setLayoutParams(params);
        return navButton;
    }

    /**
     * Stores the pager in viewPager and registers this class for page changes. Paging is turned
     * off, and page changes in this class come from setCurrentItem in goNext and goPrevious. The
     * constructor ignores the return value and relies on the field.
     */
    private PagingViewPager createPager(SurveyTypes.Orientation orientation, View[] viewList) {

        switch (orientation) {
            case O_HORIZONTAL:
                viewPager = new PagingViewPager(context, false, true);
                break;
            case O_VERTICAL:
                viewPager = new PagingViewPager(context, true, true);
                break;
        }
        PageAdapter pageAdapter = new PageAdapter(viewList);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setOnPageChangeListener(this);
        return viewPager;
    }

    /**
     * Slides the view up by the pager container's height over 500 ms. fillAfter is false, so the
     * view is drawn back in place when the animation ends, at which point hideAnimationListener
     * hides the container and shows Submit.
     */
    private void animateUp(View view) {
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
                -1 * pagerContainer.getHeight());
        view.setAnimation(animation);
        animation.setAnimationListener(hideAnimationListener);
        animation.setDuration(500);
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }

    /**
     * Slides the view 4000 px to the right over 500 ms and keeps it there with fillAfter, so the
     * layout stays off-screen until onAdvance runs at the end.
     */
    private void animateOutRight(View view) {
        TranslateAnimation animation = new TranslateAnimation(0f, 4000, 0f, 0f);
        view.setAnimation(animation);
        animation.setAnimationListener(nextAnimationListener);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private AnimationListener nextAnimationListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Runs only after the exit slide started by submit has finished.
            callback.onAdvance();
        }
    };

    private AnimationListener hideAnimationListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Ends the question phase: the pager and arrows disappear, and the Submit button,
            // created GONE, becomes visible.
            pagerContainer.setVisibility(View.GONE);
            navLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shares the content area with the description container; both are half the screen high and
     * have no placement rules. This one starts GONE, and the Continue click makes it visible.
     */
    private RelativeLayout createPagerContainer() {
        pagerContainer = new RelativeLayout(context);
        int height = dimens.getHalfScreenHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(10, 10, 10, 10);
        pagerContainer.setVisibility(View.GONE);
        pagerContainer.addView(viewPager);
        pagerContainer.setLayoutParams(params);
        return pagerContainer;
    }

    /**
     * The logo starts GONE, and nothing in this class makes it visible; its id anchors the
     * header's BELOW rule.
     */
    private ImageView createLogoView() {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(0, 15, 0, 15);
        imageView.setId(logoId);
        imageView.setVisibility(View.GONE);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (null != SdkConfig.getInstance().uiRenderer) {
            SdkConfig.getInstance().uiRenderer.renderImage(imageView,
                    ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                    ActivityViewRenderer.LogoId.BKACTIVITY_LOGO);
        }
        return imageView;
    }

    private TextView createHeaderView() {
        headerView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, logoId);
        headerView.setId(headerId);
        // The header padding from DensityDimens applies to the top and bottom only; the sides stay
        // at 5.
        headerView.setPadding(5, dimens.getHeaderPadding(), 5, dimens.getHeaderPadding());
        headerView.setTextSize(dimens.getTextSize());
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(Color.parseColor("#23A2B3"));
        headerView.setTextColor(Color.WHITE);
        headerView.setTypeface(Typeface.DEFAULT);
        headerView.setLayoutParams(textParams);
        if (null != SdkConfig.getInstance().uiRenderer) {
            SdkConfig.getInstance().uiRenderer
                    .renderText(
                            headerView,
                            ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                            ActivityViewRenderer.TextViewId.BKACTIVITY_HEADER_TV);
        }
        // The text is set after the renderer call, so the subtitle is what shows; goNext later
        // replaces it with the section footer.
        headerView.setText(questionData.getSubtitle());
        return headerView;
    }

    /**
     * Holds the Submit button, which starts GONE and is shown by hideAnimationListener after the
     * last question; the margin around it comes from getButtonMargin.
     */
    private LinearLayout createSubmitLayout() {
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setLayoutParams(layoutParams);

        submitButton = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        submitButton.setId(submitId);
        int margin = dimens.getButtonMargin();
        params.setMargins(margin, margin, margin, margin);
        submitButton.setOnClickListener(this);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setSingleLine();
        submitButton.setTextSize(dimens.getLargeTextSize());
        submitButton.setVisibility(View.GONE);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_blue);
        submitButton.setTypeface(null, Typeface.BOLD);
        submitButton.setText("SUBMIT");
        submitButton.setLayoutParams(params);
        if (null != SdkConfig.getInstance().uiRenderer) {
            SdkConfig.getInstance().uiRenderer
                    .renderButton(
                            submitButton,
                            ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                            ActivityViewRenderer.ButtonId.BKACTIVITY_SUBMIT_BUTTON);
        }
        submitButton.setOnClickListener(this);
        mainLayout.addView(submitButton);
        return mainLayout;
    }

    /**
     * Builds the Previous/Next row, hidden until Continue is pressed. It reads the pager's current
     * page, so viewPager must exist and questions must be non-empty before the footer is built.
     */
    private LinearLayout createNavLayout() {
        navLayout = new LinearLayout(context);
        navLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        navLayout.setOrientation(LinearLayout.HORIZONTAL);
        navLayout.setWeightSum(2.0f);
        navLayout.setGravity(Gravity.CENTER_VERTICAL);
        navLayout.setLayoutParams(layoutParams);
        previousButton = createNavButton(previousId, "Previous",
                ResourceIds.DrawableIds.arrow_left, true);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#776D65"));
        divider.setLayoutParams(new RelativeLayout.LayoutParams(2,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        nextButton = createNavButton(nextId, "Next",
                ResourceIds.DrawableIds.arrow_right, false);
        // Only the required flag is checked at build time; the answered state is taken into
        // account later by answerListener and onPageSelected.
        if (questions.get(viewPager.getCurrentItem()).getRequired() == 1) {
            disableNextButton();
        } else {
            enableNextButton();
        }
        navLayout.addView(previousButton);
        navLayout.addView(divider);
        navLayout.addView(nextButton);
        return navLayout;
    }

    /**
     * Holds the single Continue button shown at the start. createNavButton gets nextId and icon 0
     * for the Continue styling, and the id is then replaced so that clicks reach the continueId
     * case rather than Next.
     */
    private LinearLayout createContinueLayout() {
        continueLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        continueLayout.setOrientation(LinearLayout.HORIZONTAL);
        continueLayout.setGravity(Gravity.CENTER_VERTICAL);
        continueLayout.setLayoutParams(layoutParams);
        Button continueButton = createNavButton(nextId, "Continue", 0, false);
        continueButton.setId(continueId);
        continueLayout.addView(continueButton);
        return continueLayout;
    }

    /**
     * Places the content below the header. The description and pager containers are added with no
     * relative rules, so they occupy the same spot and visibility decides which one shows.
     */
    private RelativeLayout createContentLayout() {
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        contentLayout.setId(contentId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, headerId);
        contentLayout.setLayoutParams(params);
        contentLayout.addView(createDescriptionLayout());
        contentLayout.addView(createPagerContainer());
        return contentLayout;
    }

    /**
     * Shows the section title in a scroll view inside a half-screen-high box; the box is visible
     * at the start and hidden by Continue.
     */
    private RelativeLayout createDescriptionLayout() {
        descriptionContainer = new RelativeLayout(context);
        descriptionContainer.setGravity(Gravity.CENTER);
        int height = dimens.getHalfScreenHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(10, 10, 10, 10);
        descriptionContainer.setLayoutParams(params);
        ScrollView contentLayout = new ScrollView(context);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(innerParams);
        TextView descriptionText = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionText.setTextColor(Color.BLACK);
        descriptionText.setTextSize(dimens.getLargeTextSize());
        descriptionText.setGravity(Gravity.CENTER);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (null != SdkConfig.getInstance().uiRenderer) {
            SdkConfig.getInstance().uiRenderer
                    .renderText(
                            descriptionText,
                            ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                            ActivityViewRenderer.TextViewId.BKACTIVITY_SURVEY_DESC_TV);
        }
        descriptionText.setText(questionData.getTitle());
        descriptionText.setLayoutParams(textParams);
        contentLayout.addView(descriptionText);
        descriptionContainer.addView(contentLayout);
        return descriptionContainer;
    }

    /**
     * Enabled and disabled differ only in the selected flag and the text color; clicks still
     * arrive, so onClick repeats the required-answer check.
     */
    private void enableNextButton() {
        nextButton.setSelected(true);
        nextButton.setTextColor(selectedTextColor);
    }

    private void disableNextButton() {
        nextButton.setSelected(false);
        nextButton.setTextColor(Color.GRAY);
    }

    /**
     * Steps back one page unless already on the first. On reaching index 0 the Previous button is
     * greyed; otherwise it gets selectedTextColor.
     */
    private void goPrevious() {
        if (currentIndex > 0) {
            --currentIndex;
            if (currentIndex == 0) {
                previousButton.setSelected(false);
                previousButton.setTextColor(Color.GRAY);
            } else {
                previousButton.setSelected(true);
                previousButton.setTextColor(selectedTextColor);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
    }

    /**
     * Advances one page and enables Previous. When the incremented index equals the number of
     * questions, the last page has been passed. With 3 questions, for example, Next on page 2
     * makes currentIndex 3, which starts the slide-up and puts the section footer text in the
     * header.
     */
    private void goNext() {
        ++currentIndex;
        previousButton.setSelected(true);
        previousButton.setTextColor(selectedTextColor);
        if (viewPager != null) {

            if (currentIndex == questionViews.length) {
                animateUp(viewPager);
                headerView.setText(questionData.getFooter());
                animateUp(viewPager);
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Builds the SKIP label, centred below the view with id 100, the background layout; clicks go
     * straight to onSkip.
     */
    private View createSkipButton() {
        skipView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        int paddingVert = dimens.getSkipPaddingVertical();
        int paddingHorz = dimens.getSkipPaddingHorizontal();
        skipView.setPadding(paddingHorz, paddingVert, paddingHorz, paddingVert);
        skipView.setGravity(Gravity.CENTER_HORIZONTAL);
        skipView.setText("SKIP");
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(12);
        skipView.setLayoutParams(params);
        skipView.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_white);
        skipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onSkip();
            }
        });
        return skipView;
    }

    /**
     * Assembles the whole screen and must be called after the constructor, because the content and
     * footer read viewPager. The logo, header, content and footer are added in that order and
     * linked by BELOW rules on their ids.
     */
    public RelativeLayout createRootView() {
        rootLayout = new RelativeLayout(context);

        LayoutParams mainParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(mainParams);
        RelativeLayout mainActivityBgLayout = new RelativeLayout(context);
        mainActivityBgLayout.setId(rootId);
        // The background starts white and is read back from the holder after renderColor, so a
        // value the renderer stores there replaces it.
        ActivityViewRenderer.IntValue color = new ActivityViewRenderer.IntValue();
        color.setValue(Color.WHITE);
        if (null != SdkConfig.getInstance().uiRenderer) {
            SdkConfig.getInstance().uiRenderer.renderColor(color,
                    ActivityTypes.ActivityType.ACTIVITY_SURVEY,
                    ActivityViewRenderer.ColorId.BKACTIVITY_BG_COLOR);
        }
        mainActivityBgLayout.setBackgroundColor(color.getValue());
        LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainActivityBgLayout.addView(createLogoView());
        mainActivityBgLayout.addView(createHeaderView());
        mainActivityBgLayout.addView(createContentLayout());
        mainActivityBgLayout.addView(createFooterView());
        mainActivityBgLayout.setLayoutParams(params);
        rootLayout.addView(mainActivityBgLayout);
        // The skip label is added to rootLayout beside the background layout rather than inside
        // it, so its BELOW rule refers to a sibling.
        if (questionData.getSkipAllowed())
            rootLayout.addView(createSkipButton());
        return rootLayout;
    }

    /**
     * Builds the footer: a 2 px divider with id 700, and below it a container where the Continue,
     * navigation and Submit layouts are stacked without rules, with visibility choosing which
     * shows.
     */
    public RelativeLayout createFooterView() {
        RelativeLayout footerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(footerParams);
        footerLayout.setId(footerId);
        // The rule is added after setLayoutParams but to the same params object, so it still
        // applies.
        footerParams.addRule(RelativeLayout.BELOW, contentId);
        View divider = new View(context);
        divider.setId(700);
        divider.setBackgroundColor(Color.parseColor("#776D65"));
        divider.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 2));
        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBtn.addRule(RelativeLayout.BELOW, 700);
        buttonLayout.setLayoutParams(paramsBtn);

        buttonLayout.addView(createContinueLayout());
        buttonLayout.addView(createNavLayout());
        buttonLayout.addView(createSubmitLayout());

        footerLayout.addView(divider);
        footerLayout.addView(buttonLayout);
        return footerLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case previousId:
                goPrevious();
                break;
            case nextId:
                // Next is ignored while the current question is required (required == 1) and
                // unanswered, matching the greyed look set by answerListener.
                if (!(questions.get(viewPager.getCurrentItem()).getRequired() == 1 && !questions
                        .get(viewPager.getCurrentItem()).getAnswered())) {
                    goNext();
                }
                break;
            case submitId:
                // INVISIBLE keeps the skip label's space, so it disappears during the exit slide
                // without shifting the layout.
                if (skipView != null)
                    skipView.setVisibility(View.INVISIBLE);

                // Answers are serialized from activityInfo, whose survey section holds the
                // Question objects the page views were built from. They are then sent, and the
                // activity is removed from ActivityStore before the exit slide starts.
                SurveyJsonMapper surveyJsonMapper = new SurveyJsonMapper();
                surveyResult = surveyJsonMapper.serializeActivity(activityInfo);
                ActivityResponseUploader activityResponseUploader = new ActivityResponseUploader(
                        context);
                activityResponseUploader.sendActivityResponse(surveyResult);
                new ActivityStore(context).removeActivity(
                        activityInfo.getCampaignId(),
                        activityInfo.getActivityId());
                animateOutRight(rootLayout);
                break;
            case continueId:
                // Switches from the description phase to the question phase.
                descriptionContainer.setVisibility(View.GONE);
                continueLayout.setVisibility(View.GONE);
                pagerContainer.setVisibility(View.VISIBLE);
                navLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the pager and checks again whether Next may be used on
        // the new page.
        currentIndex = position;
        if (questions.get(position).getRequired() == 1 && !questions.get(position).getAnswered()) {
            disableNextButton();
        } else {
            enableNextButton();
        }
    }
}
