/*
 * Edits the current album's name, start date, end date and location, then writes them back to the
 * project. onCreate copies the album's values into fields, fills the four inputs and wires up
 * focus and text listeners. The two static helpers lay typed digits over a yyyy/MM/dd mask and
 * place the cursor after them, and both rely on extractDigits. slideInHeader and slideOutHeader
 * move the scroll view and the fourthLayout bar, and isActionViewRaised keeps each of them from
 * running twice in a row. The confirmed texts in firstText to fourthText must be filled before
 * applyRename copies them onto the album and hands the project to DataManager; exitRename then
 * closes the screen with RESULT_OK.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.graphics.drawable.GeneralHelpers;

import app.listeners.ActivityClickListener;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher2;
import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumRenameBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;

public class AlbumRenameActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;

    /**
     * The mask is ten characters long. formatDateInput appends the part of it that follows the
     * typed digits and separators, so it lines up with 8 digits plus two slashes.
     */
    public String datePlaceholder = "____/__/__";

    public Project project;
    public ProjectAlbum projectAlbum;

    public String fromPlace;

    public String albumName;
    public String startDate;
    public String endDate;
    public String location;

    public ActivityAlbumRenameBinding binding;

    public boolean isActionViewRaised;
    /** The four inputs as read when the rename is confirmed: end date, location, name, start date. */
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;

    // Lays the typed digits over the yyyy/MM/dd placeholder
    public static String formatDateInput(AlbumRenameActivity activity, String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                String digits = activity.extractDigits(input);
                StringBuilder formatted = new StringBuilder();
                // Up to four digits form the year, so '12' becomes '12' plus '__/__/__'. Input
                // with no digits at all becomes the whole mask.
                if (digits.length() <= 4) {
                    formatted.append(digits);
                    formatted.append(activity.datePlaceholder.substring(digits.length()));
                } else if (digits.length() <= 6) {
                    String year = digits.substring(0, 4);
                    String month = digits.substring(4);
                    formatted.append(year);
                    formatted.append("/");
                    formatted.append(month);
                    formatted.append(activity.datePlaceholder.substring(digits.length() + 1));
                } else {
                    String year = digits.substring(0, 4);
                    String month = digits.substring(4, 6);
                    String day = digits.substring(6);
                    formatted.append(year);
                    formatted.append("/");
                    formatted.append(month);
                    formatted.append("/");
                    formatted.append(day);
                    formatted.append(activity.datePlaceholder.substring(digits.length() + 2));
                }
                input = formatted.toString();
            } catch (Exception e) {
                // On any failure the typed text is returned unchanged.
                GeneralHelpers.logException("checkDate: ", e, "AlbumRenameActivity");
            }
        }
        return input;
    }

    // Cursor position after the typed digits, counting the inserted separators
    public static int getDateCursorPosition(AlbumRenameActivity activity, String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                String digits = activity.extractDigits(input);
                // This mirrors formatDateInput: 4 digits give position 4, 6 digits give 7 (past
                // one slash), and 8 digits give 10 (past both).
                if (digits.length() <= 4) {
                    return digits.length();
                }
                if (digits.length() <= 6) {
                    return digits.length() + 1;
                }
                return digits.length() + 2;
            } catch (Exception e) {
                GeneralHelpers.logException("checkDate: ", e, "AlbumRenameActivity");
            }
        }
        // Empty input, or a failure, puts the cursor at the start.
        return 0;
    }

    public final void hideKeyboardAndClearFocus() {
        // The keyboard is hidden only when a view has focus, because that view's window token is
        // needed. Focus is then cleared from all four inputs either way.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        binding.thirdEdit.clearFocus();
        binding.fourthEdit.clearFocus();
        binding.firstEdit.clearFocus();
        binding.secondEdit.clearFocus();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAlbumRenameBinding binding = ActivityAlbumRenameBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());

        boolean noProject = false;
        project = PhotoCutManager.getInstance().project;
        if (null != project) {
            fromPlace = getIntent().getStringExtra("fromPlace");
            projectAlbum = project.projectAlbum;
            albumName = projectAlbum.name;
            startDate = projectAlbum.startDate;
            endDate = projectAlbum.endDate;
            location = projectAlbum.location;
        } else {
            noProject = true;
            finish();
        }

        // finish does not stop onCreate, so this return keeps the rest of the method from reading
        // a null project.
        if (noProject) {
            return;
        }

        fillFields();

        binding.thirdText.setText("" + projectAlbum.albumPhotos.size());
        Glide.with(AlbumRenameActivity.this)
                .load(projectAlbum.getCover())
                .into(binding.thirdImage);

        // fourthLayout gets a shared listener instance rather than one created for this screen.
        binding.fourthLayout.setOnClickListener(ActivityClickListener.INSTANCE_3);
        binding.firstImage.setOnClickListener(new ViewClickDispatcher2(this, 19));
        binding.secondImage.setOnClickListener(new ClickHandler(this, 16));
        binding.firstText.setOnClickListener(new ClickRouter(this, 18));
        binding.secondText.setOnClickListener(new ClickRouter2(this, 20));

        // Each input gets its own focus listener. The location input, secondEdit, gets no text
        // watcher.
        binding.thirdEdit.setOnFocusChangeListener(new AlbumRenameFocusListener(this));
        binding.fourthEdit.setOnFocusChangeListener(new AlbumRenameFocusChangeListener(this));
        binding.firstEdit.setOnFocusChangeListener(new AlbumRenameFocusListenerAlt(this));
        binding.secondEdit.setOnFocusChangeListener(new AlbumRenameFocusListener2(this));

        binding.thirdEdit.addTextChangedListener(new RenameCounterWatcher(this));
        binding.fourthEdit.addTextChangedListener(new RenameInputWatcher(this));
        binding.firstEdit.addTextChangedListener(new RenameTextWatcher(this));
    }

    public final String extractDigits(String input) {
        StringBuilder digitsOnly = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Only the ASCII characters '0' to '9', which lie between '/' and ':', are kept.
            // Slashes, letters and everything else are dropped.
            if (input.charAt(i) > '/' && input.charAt(i) < ':') {
                digitsOnly.append(input.charAt(i));
            }
        }

        String output = digitsOnly.toString();
        // Anything past eight digits is cut, so a pasted '123456789' gives '12345678' and the mask
        // is never overrun.
        if (output.length() > 8) {
            output = output.substring(0, 8);
        }

        return output;
    }

    public final void slideOutHeader() {
        // The flag makes a repeated call do nothing, so the animations only run from the raised
        // state.
        if (!isActionViewRaised) {
            return;
        }

        isActionViewRaised = false;

        // Starting from the current offset means whatever offset slideInHeader left is animated
        // back to 0.
        float oldY = binding.scrollView.getTranslationY();

        ObjectAnimator translateAnimator1 =
                ObjectAnimator.ofFloat(binding.scrollView, View.TRANSLATION_Y, oldY, 0);
        translateAnimator1.start();

        ObjectAnimator translateAnimator2 =
                ObjectAnimator.ofFloat(binding.fourthLayout, View.TRANSLATION_Y, 0, -ScreenUtils.dp2px(56.0F));
        translateAnimator2.start();
    }

    public final void slideInHeader() {
        if (isActionViewRaised) {
            return;
        }

        isActionViewRaised = true;

        int[] location = new int[2];
        binding.thirdEdit.getLocationInWindow(location);

        // The form is moved up so the name input ends 70dp below the top of the window. For
        // example, with the input at 400px and 70dp as 210px, newY is 190 and the translation is
        // -190.
        float newY = location[1] - ScreenUtils.dp2px(70.0F);

        ObjectAnimator translateAnimator1 =
                ObjectAnimator.ofFloat(binding.scrollView, View.TRANSLATION_Y, 0, -newY);
        translateAnimator1.start();

        ObjectAnimator translateAnimator2 =
                ObjectAnimator.ofFloat(binding.fourthLayout, View.TRANSLATION_Y, -ScreenUtils.dp2px(56.0F), 0);
        translateAnimator2.start();
    }

    public final void fillFields() {
        binding.thirdEdit.setText(albumName);
        binding.fourthEdit.setText(startDate);
        binding.firstEdit.setText(endDate);
        binding.secondEdit.setText(location);

        // The length counter is written only when a name exists. An empty name leaves whatever
        // text the layout already shows.
        if (!TextUtils.isEmpty(albumName)) {
            binding.fourthText.setText(albumName.length() + "/30");
        }
    }

    /** Writes the confirmed name, dates and location onto the album and saves the project. */
    public final void applyRename() {
        // firstText to fourthText must be set first. Any of them left null is written to the album
        // as null.
        albumName = thirdText;
        startDate = fourthText;
        endDate = firstText;
        location = secondText;
        projectAlbum.name = albumName;
        projectAlbum.startDate = startDate;
        projectAlbum.endDate = endDate;
        projectAlbum.location = location;
        // The album belongs to the project, so the whole project is handed to DataManager to be
        // saved.
        DataManager.getInstance().queueProjectSave(project);
    }

    public final void exitRename() {
        hideKeyboardAndClearFocus();
        // RESULT_OK is set whether or not applyRename ran beforehand.
        setResult(RESULT_OK);
        finish();
    }
}
