/*
 * Robolectric tests that drive MainActivity through its views against a StubServer on localhost,
 * then check views, dialogs, saved preferences and the records the server kept. Server replies
 * arrive asynchronously, so waitFor alternates idling the main looper with short sleeps until a
 * condition holds. Dialogs are found through ShadowDialog's list of shown dialogs, often by
 * comparing its size before and after a click. registered() seeds preferences before start() so
 * the activity comes up as user u1; tests without it meet the first-start registration dialog.
 */
package by.welvira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Preferences and system services are reached through this application context; location and
	 * connectivity are shaped there before start() so the activity starts with them.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance for each test, so every test gets a fresh server whose
	 * users, problems and poll results start empty.
	 */
	private final StubServer server = new StubServer();

	@Before
	public void startServer() throws Exception {
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private MainActivity start() {
		// setup() runs create, start, postCreate, resume and visible, so the dialogs and requests
		// issued at start-up have already begun when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds; the final assert fails the test if the
		// condition still does not hold after the last round.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives an empty string when no alert has been shown yet, so equals and startsWith checks
		// fail instead of throwing.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	private void registered() {
		// commit() writes synchronously; with school, class, sim and first_run present the tests
		// expect no registration dialog and u1 as the user id.
		prefs().edit().putString("school", "Лицей №1").putString("class", "5").putString("sim", "u1")
				.putString("first_run", "2026-12-01 10:00:00").commit();
	}

	private void gpsFix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The fix goes to the listeners the activity registered; idling the main looper delivers
		// it, so lastLocation is set when this returns.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fillRegistration(String school, String className) {
		// Assumes the registration dialog is the latest one shown; the OK click starts the
		// request, and callers wait for its result themselves.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.school_field)).setText(school);
		((EditText) dialog.findViewById(R.id.class_number_field)).setText(className);
		dialog.findViewById(R.id.ok_registration).performClick();
	}

	// Clicks a send button while the server is down and waits until its progress dialog closes.
	private void clickWhileServerDown(View button) throws Exception {
		server.stop();
		// The count taken before the click is the index the new progress dialog gets, for example
		// two earlier dialogs place it at get(2).
		int shown = ShadowDialog.getShownDialogs().size();
		button.performClick();
		Dialog progress = ShadowDialog.getShownDialogs().get(shown);
		waitFor(() -> !progress.isShowing());
		// Restarted so that the retry the caller makes next reaches a running server.
		server.start();
	}

	// Job 1: the main screen, the map, the blinking send button and the first start's registration
	@Test
	public void firstStartShowsMainScreenAndRegistration() {
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.firstTab.getVisibility());
		assertEquals(View.INVISIBLE, activity.radioPanel.getVisibility());
		// The start position is read back from the map, which keeps only its last camera move.
		assertEquals(53.9, activity.map.camera.target.latitude, 1e-9);
		assertEquals(27.56667, activity.map.camera.target.longitude, 1e-9);
		assertEquals(10, activity.map.camera.zoom, 0);
		// Before any fix the send button shows its waiting label and blinks; a location fix
		// replaces both.
		assertEquals(context.getString(R.string.button_send_wait), activity.sendButton.getText().toString());
		assertSame(activity.blinkAnimation, activity.sendButton.getAnimation());
		// Both dialogs are created even when they stay closed, so these fields are never null
		// after start.
		assertFalse(activity.noGpsDialog.isShowing());
		assertFalse(activity.noInternetDialog.isShowing());

		// No user is saved yet, so the latest dialog is registration, and its school field
		// suggests names from an adapter.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AutoCompleteTextView school = dialog.findViewById(R.id.school_field);
		assertEquals("Гимназия №1", school.getAdapter().getItem(0));
	}

	@Test
	public void gpsOffAndNoNetworkDialogsOpenSettings() {
		// Changed before start() because the activity checks GPS and network while it starts.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = start();
		assertTrue(activity.noGpsDialog.isShowing());
		assertTrue(activity.noInternetDialog.isShowing());

		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// settings screen its own button opened.
		activity.noGpsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.noInternetDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	// Job 2: the class field takes only 1..11
	@Test
	public void classFieldTakesOnlyOneToEleven() {
		start();
		EditText classField = ShadowDialog.getLatestDialog().findViewById(R.id.class_number_field);
		// Edits that leave a value outside 1..11 are refused: "0" stays empty, "1" then "2" would
		// be 12 and stays "1", "1" then "1" gives "11".
		classField.setText("0");
		assertEquals("", classField.getText().toString());
		classField.setText("1");
		classField.append("2");
		assertEquals("1", classField.getText().toString());
		classField.append("1");
		assertEquals("11", classField.getText().toString());
	}

	// Job 4
	@Test
	public void tabsSwitchPanelsAndHighlightTheChosenTab() {
		MainActivity activity = start();
		int blue = context.getResources().getColor(R.color.blue);
		activity.findViewById(R.id.poll_tab).performClick();
		assertEquals(View.VISIBLE, activity.secondTab.getVisibility());
		assertEquals(View.INVISIBLE, activity.firstTab.getVisibility());
		assertEquals(blue, ((ColorDrawable) activity.pollTab.getBackground()).getColor());
		activity.findViewById(R.id.info_tab).performClick();
		assertEquals(View.VISIBLE, activity.thirdTab.getVisibility());
		assertEquals(View.INVISIBLE, activity.secondTab.getVisibility());
		assertEquals(blue, ((ColorDrawable) activity.infoTab.getBackground()).getColor());
		// A deselected tab is set to Color.TRANSPARENT, whose int value is 0.
		assertEquals(0, ((ColorDrawable) activity.pollTab.getBackground()).getColor());
		activity.findViewById(R.id.problems_tab).performClick();
		assertEquals(View.VISIBLE, activity.firstTab.getVisibility());
		assertEquals(View.INVISIBLE, activity.thirdTab.getVisibility());
	}

	// Job 5
	@Test
	public void problemGroupShowsProblemsAndHintMovesUnderCheckedOne() {
		MainActivity activity = start();
		activity.findViewById(R.id.crosswalks_problems).performClick();
		assertEquals(View.VISIBLE, activity.radioPanel.getVisibility());
		assertEquals(View.INVISIBLE, activity.problemsPanel.getVisibility());
		assertEquals(context.getString(R.string.crosswalks_problem_title), activity.problemGroupTitle.getText().toString());
		assertNotNull(activity.problemGroupIcon.getDrawable());
		assertEquals(context.getString(R.string.crosswalks_problem_3), activity.problemButtons[2].getText().toString());
		// Index 1 of problemDescriptions belongs to the crosswalks group, and before any choice
		// the hint shows that group's first description.
		assertEquals(activity.problemDescriptions[1][0], activity.problemHint.getText().toString());

		activity.problemButtons[2].performClick();
		// The hint view is moved to sit right after the checked button in problemGroup.
		assertEquals(activity.problemGroup.indexOfChild(activity.problemButtons[2]) + 1,
				activity.problemGroup.indexOfChild(activity.problemHint));
		assertEquals(activity.problemDescriptions[1][2], activity.problemHint.getText().toString());

		// Back returns from the problem list to the group panel and moves the hint back to index
		// 1.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.problemsPanel.getVisibility());
		assertEquals(View.INVISIBLE, activity.radioPanel.getVisibility());
		assertEquals(1, activity.problemGroup.indexOfChild(activity.problemHint));
	}

	// Job 6
	@Test
	public void gpsFixTurnsSendButtonToSend() {
		MainActivity activity = start();
		gpsFix(53.91, 27.55);
		assertEquals(53.91, activity.lastLocation.getLatitude(), 1e-9);
		assertEquals(context.getString(R.string.button_send), activity.sendButton.getText().toString());
		// clearAnimation leaves getAnimation() null.
		assertNull(activity.sendButton.getAnimation());
	}

	// Job 2: registration posts the user, saves it and fills the info tab; a later start skips the dialog
	@Test
	public void registrationStoresUserAndFillsInfoTab() throws Exception {
		MainActivity activity = start();
		fillRegistration("Средняя школа №3", "7");
		// The poll view turning visible is awaited before the server's user record and the saved
		// preferences are read.
		waitFor(() -> activity.actualPoll.getVisibility() == View.VISIBLE);
		// simNumber is the user_id the app sent, and the server stores each body under that key.
		JSONObject user = server.users.get(activity.simNumber);
		assertEquals("Средняя школа №3", user.getString("school"));
		assertEquals("7", user.getString("class"));
		assertEquals("Средняя школа №3, 7-й класс", ((TextView) activity.findViewById(R.id.user_data)).getText().toString());
		assertEquals("7", prefs().getString("class", null));
		assertEquals(activity.simNumber, prefs().getString("sim", null));
		assertNotNull(prefs().getString("first_run", null));

		// A second start with the saved preferences must show no new dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void emptyRegistrationShowsQuestionMarksAndAsksAgain() throws Exception {
		MainActivity activity = start();
		fillRegistration("", "");
		waitFor(() -> server.users.size() == 1);
		// An empty class field is sent as "0".
		assertEquals("0", server.users.get(activity.simNumber).getString("class"));
		TextView userData = activity.findViewById(R.id.user_data);
		waitFor(() -> userData.getText().toString().equals("Школа №  ?  ,  класс №  ?  "));

		// An empty registration is not kept as done, so the next start shows the dialog again.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	// Job 3
	@Test
	public void editingUserDataKeepsUserId() throws Exception {
		registered();
		MainActivity activity = start();
		// The edit button reopens the dialog prefilled from the saved preferences.
		activity.findViewById(R.id.edit_user_data).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Лицей №1", ((EditText) dialog.findViewById(R.id.school_field)).getText().toString());
		assertEquals("5", ((EditText) dialog.findViewById(R.id.class_number_field)).getText().toString());
		fillRegistration("Лицей №1", "6");
		// The update is stored under the saved id u1, and the id in preferences is kept.
		waitFor(() -> server.users.containsKey("u1"));
		assertEquals("6", server.users.get("u1").getString("class"));
		assertEquals("u1", prefs().getString("sim", null));
	}

	// Job 7, with what comes before a fix and without network
	@Test
	public void problemIsSentWithGroupCodeAndPosition() throws Exception {
		registered();
		MainActivity activity = start();
		activity.findViewById(R.id.trail_problems).performClick();
		activity.problemButtons[1].performClick();
		// Without a fix the send click opens no dialog and sends nothing.
		int shown = ShadowDialog.getShownDialogs().size();
		activity.sendButton.performClick();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		gpsFix(53.95, 27.6);
		activity.sendButton.performClick();
		// The group panel coming back is awaited as the sign that the send has finished.
		waitFor(() -> activity.problemsPanel.getVisibility() == View.VISIBLE);
		JSONObject problem = server.problems.get(0);
		assertEquals(132, problem.getInt("problem_id"));
		assertEquals(53.95, problem.getDouble("latitude"), 1e-9);
		assertEquals(27.6, problem.getDouble("longitude"), 1e-9);
		assertEquals("u1", problem.getString("user_id"));
		assertEquals("Ваше сообщение о проблеме получено. Спасибо!", latestMessage());
	}

	@Test
	public void failedProblemSendClosesProgressAndResendKeepsCode() throws Exception {
		registered();
		MainActivity activity = start();
		activity.findViewById(R.id.trail_problems).performClick();
		activity.problemButtons[1].performClick();
		gpsFix(53.95, 27.6);
		clickWhileServerDown(activity.sendButton);
		// After the failed attempt the chosen problem is still set, so this click sends the same
		// 132.
		activity.sendButton.performClick();
		waitFor(() -> server.problems.size() == 1);
		assertEquals(132, server.problems.get(0).getInt("problem_id"));
	}

	@Test
	public void sendingWithoutNetworkShowsNetworkDialog() {
		registered();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = start();
		activity.noInternetDialog.dismiss();
		activity.findViewById(R.id.cars_problems).performClick();
		gpsFix(53.95, 27.6);
		// With no active network the send click reopens the network dialog and makes no request.
		activity.sendButton.performClick();
		assertTrue(activity.noInternetDialog.isShowing());
		assertTrue(server.problems.isEmpty());
	}

	// Jobs 8 and 9: polls are shown one by one and answered until none is left
	@Test
	public void pollsAreAnsweredUntilNoneIsLeft() throws Exception {
		registered();
		MainActivity activity = start();
		waitFor(() -> activity.actualPoll.getVisibility() == View.VISIBLE);
		// While polls are open the poll tab label blinks.
		assertSame(activity.pollAnimation, activity.pollTabLabel.getAnimation());
		// The server returns only polls this user has not answered, so ids 1, 2 and 3 come one at
		// a time.
		for (int poll = 1; poll <= 3; poll++) {
			assertEquals(poll, activity.pollId);
			activity.pollOptions[2].performClick();
			String answer = activity.pollOptions[2].getText().toString();
			activity.sendPollButton.performClick();
			waitFor(() -> latestMessage().equals("Спасибо за участие в опросе!"));
			JSONObject result = server.pollResults.get(poll - 1);
			assertEquals(answer, result.getString("result"));
			assertEquals(poll, result.getInt("poll_id"));
			// The next poll is checked only after the thank-you alert is closed and the looper has
			// been idled.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With no polls left, the empty title replaces the poll and the tab label stops blinking.
		assertEquals(View.VISIBLE, activity.emptyPollsTitle.getVisibility());
		assertEquals(View.INVISIBLE, activity.actualPoll.getVisibility());
		assertNull(activity.pollTabLabel.getAnimation());
	}

	@Test
	public void failedPollAnswerIsNotThankedAndCanBeSentAgain() throws Exception {
		registered();
		MainActivity activity = start();
		waitFor(() -> activity.actualPoll.getVisibility() == View.VISIBLE);
		clickWhileServerDown(activity.sendPollButton);
		// A failed send leaves the button enabled for another try and shows no thanks.
		assertTrue(activity.sendPollButton.isEnabled());
		assertFalse(latestMessage().equals("Спасибо за участие в опросе!"));
	}

	// Job 10
	@Test
	public void infoTabShowsServerHelpText() throws Exception {
		MainActivity activity = start();
		TextView help = activity.findViewById(R.id.dynamic_info);
		// The help text comes from the server, so the test waits until it arrives.
		waitFor(() -> help.getText().toString().startsWith("Как пользоваться приложением"));
	}

	// Job 11
	@Test
	public void unreachableServerIsReportedToUser() throws Exception {
		server.stop();
		start();
		fillRegistration("Лицей №1", "5");
		// The message carries the registration URL the app posted to.
		waitFor(() -> latestMessage().startsWith("Не удалось соединиться с сервером http://server.example:9090/register_user"));
		// Nothing is saved when the registration request fails.
		assertNull(prefs().getString("school", null));
		server.start();
	}
}
