/*
 * Runs the app's screen. It restores the stored school, class, SIM and first-run values, connects
 * the three tabs, the problem picker, the poll views and the map to listener classes, and asks for
 * registration when school or class is missing. requestServer is the shared HTTP helper that
 * background tasks call, and it posts connection errors back to the UI thread. Each resume fetches
 * polls, loads help text, recentres the map and starts GPS updates, which pause removes again.
 * Listeners read and change the package-visible fields directly, so those fields act as shared
 * state.
 */
package by.welvira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.welvira.util.ConnectionErrorHandler;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	String className;
	String schoolName;
	SharedPreferences prefs;
	/**
	 * Built once in onCreate and reused by checkNetwork and OpenSettingsListener; noGpsDialog
	 * below is reused the same way by checkGpsEnabled.
	 */
	AlertDialog noInternetDialog;
	AlertDialog noGpsDialog;
	/**
	 * Keys under which onCreate reads the user's values from the user_prefs store.
	 */
	private final String simKey = "sim";
	private final String firstRunKey = "first_run";
	private final String prefsName = "user_prefs";
	private final String classKey = "class";
	private final String schoolKey = "school";
	RelativeLayout problemsTab;
	RelativeLayout infoTab;
	View pollTab;
	View firstTab;
	View secondTab;
	View thirdTab;
	RadioGroup problemGroup;
	/**
	 * Four rows of four descriptions; each row has as many entries as problemButtons has slots, so
	 * both sizes must stay in step.
	 */
	String[][] problemDescriptions = {
			{
					"Парковка автомобилей ограничивает видимость, препятствует движению",
					"Автомобили совершают опасные маневры (задний ход, развороты) вблизи пешеходов",
					"Автомобили ездят слишком быстро",
					"Автомобили (легковые, грузовые) ездят через двор транзитом" },
			{
					"Светофор неисправен, плохо виден, мало времени для перехода",
					"При переходе мешают поворачивающие автомобили",
					"Отсутствуют или неисправны знаки и разметка перехода",
					"Переход плохо освещается" },
			{
					"Дорожка (тротуар) отсуствует, разрушена, требует выхода на проезжую часть",
					"Дорожка узкая, с плохим покрытием, с помехами, требует длинного обхода",
					"Дорожка проходит через опасное место без оборудованного перехода",
					"Дорожка (тротуар) грязная, с лужами, сугробами" },
			{
					"Детская площадка (территория школы, сада) не ограждена или ограждение повреждено",
					"На детскую территорию заезжают и паркуются автомобили",
					"Доступ детей к детской территории проходит через опасное место",
					"Детская территория не обозначена знаками, разметкой" } };
	TextView problemHint;
	View mapContainer;
	LinearLayout problemsPanel;
	View radioPanel;
	/**
	 * Filled in setupProblemViews; slot 0 is the default choice and is checked again when back
	 * leaves the radio panel.
	 */
	RadioButton[] problemButtons = new RadioButton[4];
	Button sendButton;
	String firstRun;
	String simNumber;
	GoogleMap map;
	TextView problemGroupTitle;
	ImageView problemGroupIcon;
	private View carsProblems;
	private View crosswalksProblems;
	private View trailProblems;
	private View childrenProblems;
	SoundNotifier soundNotifier;
	View smLogo;

	View actualPoll;
	TextView pollTabLabel;
	TextView emptyPollsTitle;
	TextView pollQuestion;
	/**
	 * Filled in onCreate from the v1 to v4 views.
	 */
	RadioButton[] pollOptions = new RadioButton[4];
	Button sendPollButton;
	private Button editUserDataButton;
	private TextView userDataText;
	int pollId;
	String pollAnswer;
	ArrayList<JSONObject> pendingPolls;
	Animation blinkAnimation;
	Animation pollAnimation;
	LinearLayout.LayoutParams radioParams;
	LinearLayout.LayoutParams problemParams;
	ConnectionErrorHandler connectionErrorHandler;
	int problemGroupCode = 111;
	/**
	 * onBackPressed treats 1 as the radio-panel view and resets it to 0; any other value lets back
	 * close the activity.
	 */
	int panelState = 0;
	Location lastLocation;
	private LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Used as both the connect and the read timeout of every request, and as the minimum time
	 * between GPS updates.
	 */
	private final int timeoutMillis = 10000;

	// Returns the response body, or null on failure; a POST that could not
	// reach the server is reported on the UI thread.
	String requestServer(String method, String url,
			JSONObject postData) {
		// Becomes true only after any POST body has been written, so a failure while reading the
		// response is not treated as an unreachable server.
		boolean serverReachable = false;
		String result = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(timeoutMillis);
			conn.setConnectTimeout(timeoutMillis);
			conn.setRequestMethod(method);
			conn.setDoInput(true);

			// Only POST sends a body, and postData must then be non-null; GET ignores postData.
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				byte[] bytes = postData.toString().getBytes("UTF8");
				os.write(bytes);
				os.flush();
				os.close();
			}

			serverReachable = true;

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until end of stream, copying only count bytes each time
			// because a read may fill only part of the array.
			byte[] bytes = new byte[4096];
			int count;
			while ((count = is.read(bytes)) != -1) {
				buffer.write(bytes, 0, count);
			}
			is.close();
			result = new String(buffer.toByteArray());

		} catch (Exception e) {
			// Only failures that happen before a POST body is sent are reported; failed GETs and
			// failures while reading the response just return null.
			if (method.equals("POST") && !serverReachable) {
				String details = e.getLocalizedMessage();
				runOnUiThread(new ReportErrorRunnable(this, url, details));
			}
		}
		return result;
	}

	/**
	 * Builds the registration dialog with the school and class fields prefilled from the current
	 * values; updateMode picks the update endpoint instead of the registration one, and
	 * SaveUserClickListener handles OK.
	 */
	void showRegistrationDialog(String title, boolean updateMode) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.registration);
		dialog.setTitle(title);
		
		AutoCompleteTextView schoolField = (AutoCompleteTextView) dialog.findViewById(R.id.school_field);
		
		try {
			// The schools asset is a newline-separated list that feeds the autocomplete; if it
			// cannot be read, the field simply offers no suggestions.
			InputStream is =  getAssets().open("schools");
			int len = is.available();
			byte[] bytes = new byte[len];
			is.read(bytes);
			is.close();
			String[] schools = new String(bytes).split("\n");
			schoolField.setAdapter(new ArrayAdapter<String>(this, R.layout.school_dropdown_item, R.id.auto_complete_item, schools));
		} catch (IOException e) {			
		} 


		final EditText classField = (EditText) dialog
				.findViewById(R.id.class_number_field);
		
		classField.setFilters(new InputFilter[] { new ClassNumberInputFilter(this)});

		if (this.schoolName != null) {
			schoolField.setText(schoolName);
		}

		// Focus moves to the class field only when a class is already known.
		if (this.className != null) {
			classField.setText(className);
			classField.requestFocus();
		}

		Button okButton = (Button) dialog.findViewById(R.id.ok_registration);
		
		final String url = (updateMode) ? "http://server.example:9090/update_user" : "http://server.example:9090/register_user";
		
		okButton.setOnClickListener(new SaveUserClickListener(this, schoolField, classField, updateMode, dialog, url));

		dialog.show();
	}

	/**
	 * Builds a one-line summary and puts placeholders in for empty values, e.g. school "A" and
	 * class "7" give "A, 7-й класс". Both fields must be non-null, so onCreate calls it only after
	 * checking them.
	 */
	final void updateUserInfoText() {
		String text = "";
		if (schoolName.length() > 0) {
			text += schoolName + ", ";
		} else {
			text += "Школа №  ?  ,  ";
		}
		if (className.length() > 0) {
			text += className + "-й класс";
		} else {
			text += "класс №  ?  ";
		}
		userDataText.setText(text);
	}
	
	/**
	 * Starts a new DynamicHelpTask on each call, so every resume fetches the help text again.
	 */
	private void loadDynamicHelp() {
		TextView htmlText = (TextView) findViewById(R.id.dynamic_info);
		new DynamicHelpTask(this, htmlText).execute();		
	}
	
	/**
	 * Shows noGpsDialog when the GPS provider is off; it relies on onCreate having built that
	 * dialog first.
	 */
	private void checkGpsEnabled() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsEnabled) {
			noGpsDialog.show();
		}		
	}
	
	/**
	 * Counts no active network, or one that is neither connected nor connecting, as offline and
	 * shows noInternetDialog; returns true only when a connection exists or is being made.
	 */
	final boolean checkNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		boolean disconnected = activeNetworkInfo == null
				|| !activeNetworkInfo.isConnectedOrConnecting();

		if (disconnected) {
			noInternetDialog.show();
		}
		
		return !disconnected;
	}

	/**
	 * Looks up the tab views and gives each tab its own listener along with the blue highlight
	 * colour.
	 */
	private void setupTabs() {
		int colorSelect = getResources().getColor(R.color.blue);

		firstTab = findViewById(R.id.first_tab);
		secondTab = findViewById(R.id.second_tab);
		thirdTab = findViewById(R.id.third_tab);

		problemsTab = (RelativeLayout) findViewById(R.id.problems_tab);
		pollTab = findViewById(R.id.poll_tab);
		infoTab = (RelativeLayout) findViewById(R.id.info_tab);

		problemsTab.setOnClickListener(new ProblemsTabClickListener(this, colorSelect));
		pollTab.setOnClickListener(new PollTabClickListener(this, colorSelect));
		infoTab.setOnClickListener(new InfoTabClickListener(this, colorSelect));
	}

	/**
	 * Caches the problem-picker views, checks the first problem by default and attaches the group
	 * listener and the four category listeners.
	 */
	private void setupProblemViews() {
		problemGroup = (RadioGroup) findViewById(R.id.problem_group);
		problemHint = (TextView) findViewById(R.id.problem_hint);
		smLogo = findViewById(R.id.sm_logo);
		mapContainer = findViewById(R.id.map_container);
		problemGroupTitle = (TextView) findViewById(R.id.problem_group_title);
		problemGroupIcon = (ImageView) findViewById(R.id.problem_group_title_picture);
		carsProblems = findViewById(R.id.cars_problems);
		crosswalksProblems = findViewById(R.id.crosswalks_problems);
		trailProblems = findViewById(R.id.trail_problems);
		childrenProblems = findViewById(R.id.children_problems);
		problemsPanel = (LinearLayout) findViewById(R.id.problems_panel);
		radioPanel = findViewById(R.id.radio);
		problemButtons[0] = (RadioButton) findViewById(R.id.problem_1);
		// The button is checked before the group listener is attached below, so this default does
		// not fire ProblemCheckedListener.
		problemButtons[0].setChecked(true);
		problemButtons[1] = (RadioButton) findViewById(R.id.problem_2);
		problemButtons[2] = (RadioButton) findViewById(R.id.problem_3);
		problemButtons[3] = (RadioButton) findViewById(R.id.problem_4);

		problemGroup.setOnCheckedChangeListener(new ProblemCheckedListener(
				this));
		carsProblems.setOnClickListener(new CarProblemClickListener(this));
		crosswalksProblems
				.setOnClickListener(new CrosswalkProblemClickListener(this));
		trailProblems.setOnClickListener(new SidewalkProblemClickListener(
				this));
		childrenProblems
				.setOnClickListener(new ChildrenProblemClickListener(this));
	}

	/**
	 * Polls are fetched only once firstRun has a stored value.
	 */
	final void fetchPolls() {
		
		if (firstRun != null) {
			new FetchPollsTask(this).execute();	
		}

	}

	@Override
	public void onBackPressed() {
		// In state 1, back brings back the problem list and map, hides the radio panel and logo,
		// and reselects the first problem instead of closing the activity.
		if (this.panelState == 1) {
			problemsPanel.setVisibility(View.VISIBLE);
			radioPanel.setVisibility(View.INVISIBLE);
			mapContainer.setVisibility(View.VISIBLE);
			smLogo.setVisibility(View.INVISIBLE);
			problemButtons[0].setChecked(true);
			panelState = 0;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		soundNotifier = new SoundNotifier(this);

		connectionErrorHandler = new ConnectionErrorHandler(this);

		noInternetDialog = new AlertDialog.Builder(this).create();
		noInternetDialog.setTitle("Внимание");
		noInternetDialog.setMessage("Включите соединение для передачи данных");
		noInternetDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new OpenSettingsListener(this));

		noGpsDialog = new AlertDialog.Builder(this).create();
		noGpsDialog.setTitle("Внимание");
		noGpsDialog
				.setMessage("Активируйте GPS");
		noGpsDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new LocationSettingsDialogListener(this));
		

		// An empty stored school or class becomes null, so both count as missing and trigger
		// registration below.
		prefs = getSharedPreferences(this.prefsName, MODE_PRIVATE);
		schoolName = prefs.getString(this.schoolKey, null);
		if (schoolName != null && schoolName.length() == 0) {
			schoolName = null;
		}
		className = prefs.getString(this.classKey, null);
		if (className != null && className.length() == 0) {
			className = null;
		}
		simNumber = prefs.getString(this.simKey, null);
		firstRun = prefs.getString(this.firstRunKey, null);

		pollTabLabel = (TextView) findViewById(R.id.poll_tab_label);
		emptyPollsTitle = (TextView) findViewById(R.id.empty_polls_title);
		actualPoll = findViewById(R.id.actual_poll);
		pollQuestion = (TextView) findViewById(R.id.poll_question);
		pollOptions[0] = (RadioButton) findViewById(R.id.v1);
		pollOptions[1] = (RadioButton) findViewById(R.id.v2);
		pollOptions[2] = (RadioButton) findViewById(R.id.v3);
		pollOptions[3] = (RadioButton) findViewById(R.id.v4);
		sendPollButton = (Button) findViewById(R.id.button_send_poll);
		editUserDataButton = (Button) findViewById(R.id.edit_user_data);
		userDataText = (TextView) findViewById(R.id.user_data);
    
		// Fades from 0 to 1 over 500 ms and reverses without end, which gives a steady blink;
		// pollAnimation is an identical but separate instance.
		blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		blinkAnimation.setDuration(500);
		blinkAnimation.setStartOffset(20);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);

		pollAnimation = new AlphaAnimation(0.0f, 1.0f);
		pollAnimation.setDuration(500);
		pollAnimation.setStartOffset(20);
		pollAnimation.setRepeatMode(Animation.REVERSE);
		pollAnimation.setRepeatCount(Animation.INFINITE);

		radioParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		problemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only radioParams gets a bottom margin, taken from radio_margin; problemParams has none.
		int margin = (int) getResources().getDimension(R.dimen.radio_margin);
		radioParams.setMargins(0, 0, 0, margin);

		// The tab and problem views must be looked up here, before the resume code and the
		// listeners use them.
		setupTabs();
		setupProblemViews();

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		map = mapFragment.getMap();

		sendButton = (Button) findViewById(R.id.button_send);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationUpdateListener(this);

		sendButton.setAnimation(blinkAnimation);
		sendButton.setOnClickListener(new SendProblemClickListener(this));
		sendPollButton.setOnClickListener(new SubmitPollClickListener(this));
		editUserDataButton.setOnClickListener(new EditDataClickListener(this));		

		// A missing school or class opens registration; otherwise the stored values are shown.
		if (schoolName == null || className == null) {
			this.showRegistrationDialog("Регистрация", false);
		} else {
			updateUserInfoText();
		}
		
		// Both checks only show a dialog, and startup continues either way.
		this.checkGpsEnabled();
		this.checkNetwork();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the SoundPool held by soundNotifier.
		soundNotifier.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops GPS updates while paused; onResume requests them again, so every pause is matched
		// by a later request.
		locationManager.removeUpdates(locationListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchPolls();
		this.loadDynamicHelp();
		// Recentres on a fixed point at zoom 10 on every resume, so any position the user moved to
		// is lost.
		LatLng defaultAddress = new LatLng(53.90000, 27.56667);
		map.a(CameraUpdateFactory.newLatLngZoom(defaultAddress, 10));
		
		// GPS updates come at most every timeoutMillis (10 s) and only after moving at least 5 m.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				timeoutMillis,
				5,
				locationListener);

		// Resets the send button to its waiting text and blink animation on every resume.
		sendButton.setText(getResources().getString(R.string.button_send_wait));
		sendButton.setAnimation(blinkAnimation);
	}

}
