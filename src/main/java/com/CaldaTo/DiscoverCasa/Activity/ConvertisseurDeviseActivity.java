/*
 * Converts an amount between two currencies chosen from two lists, using a rate fetched over HTTP.
 * The list indexes pos1 and pos2 are shared between the list click listeners and the
 * WSGetConvertion task. The listeners update the adapters and the summary line, and the task reads
 * the indexes along with the amount field. A conversion runs once at startup and again on every
 * press of the convert button. Network failures are routed to mExceptionHandler, which shows an
 * error dialog, and any failed result leaves "erreur" in the result field.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.DeviseAdapter;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ConvertisseurDeviseActivity extends SherlockFragmentActivity {
	/**
	 * Starting indexes into devises for the source and target currency, used for the initial list
	 * selection, the summary and the first request.
	 */
	private int pos1 = 42;
	private int pos2 = 86;
	private TextView resume;
	private ListView from;
	private ListView to;
	private EditText txtMt;
	private EditText res;
	private String devises[];
	private String pays[];
	ProgressDialog mProgressDialog;
	HashMap<String, Object> urlsHashMap;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		getCustomActionBar();
		setContentView(R.layout.convertisseur);

		// GET PARAMS FROM INTENT
		urlsHashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("urlsHashMap");
		
		resume = (TextView) findViewById(R.id.resumen);
		from = (ListView) findViewById(R.id.listDevise1);
		to = (ListView) findViewById(R.id.listDevise2);
		txtMt =  (EditText) findViewById(R.id.Mt);
		res =  (EditText) findViewById(R.id.res);
		devises = getResources().getStringArray(R.array.devises);
		pays = getResources().getStringArray(R.array.pays);
		// Each list gets its own adapter holding the currently chosen index; the click listeners
		// keep it in step with pos1 or pos2.
		final DeviseAdapter adapter = new DeviseAdapter(
				getApplicationContext(), devises, pays, pos1);
		from.setAdapter(adapter);

		final DeviseAdapter adapter2 = new DeviseAdapter(
				getApplicationContext(), devises, pays, pos2);
		to.setAdapter(adapter2);
		from.setSelection(pos1);
		to.setSelection(pos2);
		resume.setText(devises[pos1] + "  --> " + devises[pos2]);
		// The amount field must already hold at least one character, since an index past the end
		// of its text is not accepted.
		txtMt.setSelection(1);
		// First conversion, using the initial currencies and whatever amount the layout put in the
		// field.
		new WSGetConvertion().execute(null,null,null);
		from.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int p, long arg3) {
				// Picking a row only updates the choice and the summary; no request is sent until
				// the convert button is pressed.
				pos1 = p;
				adapter.setPos(pos1);
				adapter.notifyDataSetChanged();
				resume.setText(devises[pos1] + "  --> " + devises[pos2]);
			}

		});

		to.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int p, long arg3) {
				pos2 = p;
				adapter2.setPos(pos2);
				adapter2.notifyDataSetChanged();
				resume.setText(devises[pos1] + "  --> " + devises[pos2]);
			}

		});

		RelativeLayout btnConvertir = (RelativeLayout) findViewById(R.id.btnConvertir);
		btnConvertir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty amount is replaced by 1, so pressing the button with a blank field
				// fetches the bare rate.
				if(txtMt.getText().length()<1) txtMt.setText("1");

				new WSGetConvertion().execute(null,null,null);
			}
		});
		
		txtMt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				txtMt.selectAll();
			}
		});

	}

	private void getCustomActionBar() {

		ActionBar actionBar;

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// get Custom View;
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(v);

		// Title of the page
		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(getResources().getString(R.string.currency_converter_title_bar));

		// Back Button
		ImageButton btnB = (ImageButton) findViewById(R.id.leftPosition);
		btnB.setBackgroundResource(R.drawable.ic_back_button);
		btnB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Home Button
		ImageButton btnH = (ImageButton) findViewById(R.id.rightPosition);
		btnH.setBackgroundResource(R.drawable.ic_home_button);
		btnH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConvertisseurDeviseActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}


	/**
	 * Runs one conversion off the main thread. The progress dialog is obtained before the request
	 * and dismissed when the result is shown.
	 */
	class WSGetConvertion extends AsyncTask<Object, Object, Double> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// loader show
			mProgressDialog = Functions.getProgressDialog(
					ConvertisseurDeviseActivity.this, getResources().getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);

		}

		@Override
		protected Double doInBackground(Object... params) {

			try {

				// Text that does not parse, for example "abc", throws NumberFormatException; the
				// last catch handles it and the task returns null.
				double mt = Double.parseDouble(txtMt.getText().toString());

				String dev1 = devises[pos1];
				String dev2 = devises[pos2];

				// URL OF THE WEB SERVICE
				final String URL_WS = System.getProperty("currency.url", "http://currencies.apps.grandtrunk.net/getlatest/")
						+ dev1 + "/" + dev2;
				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				HttpGet httpGet = new HttpGet(URL_WS);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				String resu = EntityUtils.toString(httpResponse.getEntity());
				httpClient.getConnectionManager().shutdown();

				// The response body must be a bare number: a rate of 10.5 with an amount of 2
				// returns 21.0. Any other body throws and ends in the generic catch.
				return Double.valueOf(resu) * mt;

			} 
			
			catch (ConnectTimeoutException e) {
				// Timeouts post code 12 and other socket errors post code 11. Every failing path
				// still falls through to return null, so onPostExecute runs as well.
				Message msg = Message.obtain();
				msg.what = 12;
				mExceptionHandler.sendMessage(msg);
			} 
			
			catch (SocketTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 12;
				mExceptionHandler.sendMessage(msg);
			}
			
			catch(SocketException e) {
				Message msg = Message.obtain();
				msg.what = 11;
				mExceptionHandler.sendMessage(msg);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Double result) {
			
			// A null result throws on doubleValue and lands in the catch, so every failure shows
			// "erreur"; the dialog is dismissed first in both cases.
			try{
			// closing loader
			mProgressDialog.dismiss();

			// #.##### keeps at most five decimals and drops trailing zeros, so 21.0 shows as "21"
			// and 1/3 as "0.33333", using the default locale's decimal separator.
			DecimalFormat decimalFormat = new DecimalFormat("#.#####");
			res.setText(String.valueOf(decimalFormat.format(result.doubleValue())));
			
			}
			catch(Exception pe){
				pe.printStackTrace();
				res.setText("erreur");
			}

		}

	}
	
	/** ************************************************** **/
	/** Manager Net Exceptions                             **/
	/** ************************************************** **/
	private Handler mExceptionHandler = new Handler() {
		// The handler is created while the activity is constructed, so it belongs to the main
		// thread and the dialogs open there even though the messages are sent from doInBackground.
		@Override
		public void handleMessage(Message msg) {
			// The code is simply msg.what; values other than 11 and 12 are ignored.
			int code = Integer.parseInt(String.valueOf(msg.what));
			switch (code) {

			case 11:
				Functions.showTitleAndMessageDialogAndCLose(ConvertisseurDeviseActivity.this,
						getResources().getString(R.string.error),
						getResources().getString(R.string.serverOff));
				break;

			case 12:
				Functions.showTitleAndMessageDialogAndCLose(ConvertisseurDeviseActivity.this,
						getResources().getString(R.string.error),
						getResources().getString(R.string.timeout));
				break;

			}
		}
	};


}
