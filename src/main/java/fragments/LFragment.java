/*
 * Abstract base fragment that logs each lifecycle callback under a tag supplied by the subclass.
 * Every override calls the superclass first and then logs the callback name. A subclass that
 * overrides one of these callbacks keeps the log entry only if it calls super.
 */
package fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import logger.Logger;

public abstract class LFragment extends Fragment {

	/**
	 * Supplies the log tag. It is read in every callback from onAttach onward, so it must already
	 * return a value before the subclass's onCreate runs.
	 */
	protected abstract String getDebugTag();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.log(getDebugTag(), "onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.log(getDebugTag(), "onDetach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(getDebugTag(), "onCreate");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.log(getDebugTag(), "onViewCreated");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log(getDebugTag(), "onActivityCreated");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.log(getDebugTag(), "onSaveInstanceState");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.log(getDebugTag(), "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(getDebugTag(), "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(getDebugTag(), "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(getDebugTag(), "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(getDebugTag(), "onDestroy");
	}

	/**
	 * Logs after super returns, so the entry follows the view teardown done by the support
	 * library.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log(getDebugTag(), "onDestroyView");
	}

}
