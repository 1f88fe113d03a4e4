/*
 * Shows a fragment of five image buttons that are drawn grayscale at rest and in full colour while
 * pressed, each opening its own page with a slide animation when the finger is lifted.
 * onCreateView builds two colour filters, grays out every button and attaches one touch listener
 * per button; the listeners share the filter fields and the inflated view kept in nliView. Each
 * listener switches to the normal filter on press and move, restores the gray filter on release
 * and calls the matching open method, which starts the target activity.
 */
package com.alrora;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class HomePageSearch extends Fragment {
	View nliView;
	ColorMatrixColorFilter filterBW;
	ColorMatrixColorFilter filterBW2;
	ColorMatrixColorFilter filterNormal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ColorMatrix matrixBW = new ColorMatrix();
		// Saturation 0 removes all colour, turning each pixel gray while keeping its brightness.
		matrixBW.setSaturation(0);
		filterBW = new ColorMatrixColorFilter(matrixBW);

		ColorMatrix matrixNormal = new ColorMatrix();
		// A new ColorMatrix is the identity, so this filter leaves colours unchanged and gives the
		// button its normal look.
		filterNormal = new ColorMatrixColorFilter(matrixNormal);

		// Kept in a field because the touch listeners look their buttons up through it later.
		nliView = inflater.inflate(R.layout.homepage_search, container, false);
		// If any lookup or cast here throws, the remaining buttons are left without filter or
		// listener, but the view is still returned.
		try {
			((ImageButton) nliView.findViewById(R.id.frame_music))
					.setColorFilter(filterBW);
			((ImageButton) nliView.findViewById(R.id.frame_movie))
					.setColorFilter(filterBW);
			((ImageButton) nliView.findViewById(R.id.frame_book))
					.setColorFilter(filterBW);
			((ImageButton) nliView.findViewById(R.id.frame_restaurant))
					.setColorFilter(filterBW);
			((ImageButton) nliView.findViewById(R.id.frame_tv))
					.setColorFilter(filterBW);

			((ImageButton) nliView.findViewById(R.id.frame_music))
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							// Returning true for ACTION_DOWN is what makes the view keep sending
							// this gesture's MOVE and UP events to the listener; any other action,
							// such as a cancel, returns false and changes no filter.
							boolean handledHere = false;
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageButton) nliView
										.findViewById(R.id.frame_music))
										.setColorFilter(filterNormal);
								handledHere = true;
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								((ImageButton) nliView
										.findViewById(R.id.frame_music))
										.setColorFilter(filterNormal);
								handledHere = true;
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								((ImageButton) nliView
										.findViewById(R.id.frame_music))
										.setColorFilter(filterBW);
								// The gray filter is restored before the page opens, so the button
								// is at rest when the user returns; the finger's position is not
								// checked, so lifting anywhere opens the page.
								openMusic();
								handledHere = true;

							}
							return handledHere;
						}
					});

			((ImageButton) nliView.findViewById(R.id.frame_restaurant))
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							boolean handledHere = false;
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageButton) nliView
										.findViewById(R.id.frame_restaurant))
										.setColorFilter(filterNormal);
								handledHere = true;
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								((ImageButton) nliView
										.findViewById(R.id.frame_restaurant))
										.setColorFilter(filterNormal);
								handledHere = true;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								((ImageButton) nliView
										.findViewById(R.id.frame_restaurant))
										.setColorFilter(filterBW);
								// The restaurant button opens CheckinPage.
								openCheckin();
								handledHere = true;

							}
							return handledHere;
						}
					});

			((ImageButton) nliView.findViewById(R.id.frame_book))
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							boolean handledHere = false;
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageButton) nliView
										.findViewById(R.id.frame_book))
										.setColorFilter(filterNormal);
								handledHere = true;
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								((ImageButton) nliView
										.findViewById(R.id.frame_book))
										.setColorFilter(filterNormal);
								handledHere = true;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								((ImageButton) nliView
										.findViewById(R.id.frame_book))
										.setColorFilter(filterBW);
								openBooks();
								handledHere = true;

							}
							return handledHere;
						}
					});

			((ImageButton) nliView.findViewById(R.id.frame_tv))
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							boolean handledHere = false;
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageButton) nliView
										.findViewById(R.id.frame_tv))
										.setColorFilter(filterNormal);
								handledHere = true;

							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								((ImageButton) nliView
										.findViewById(R.id.frame_tv))
										.setColorFilter(filterNormal);
								handledHere = true;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								((ImageButton) nliView
										.findViewById(R.id.frame_tv))
										.setColorFilter(filterBW);
								openTV();
								handledHere = true;

							}
							return handledHere;
						}
					});

			((ImageButton) nliView.findViewById(R.id.frame_movie))
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean handledHere = false;
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageButton) nliView
										.findViewById(R.id.frame_movie))
										.setColorFilter(filterNormal);
								handledHere = true;

							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								((ImageButton) nliView
										.findViewById(R.id.frame_movie))
										.setColorFilter(filterNormal);
								handledHere = true;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								((ImageButton) nliView
										.findViewById(R.id.frame_movie))
										.setColorFilter(filterBW);
								openMovies();
								handledHere = true;

							}
							return handledHere;
						}
					});

		} catch (Exception e) {
		}
		return nliView;
	}

	public void openMusic() {
		// Each open method starts its activity and then calls overridePendingTransition, which
		// must follow startActivity to replace the default transition with the right-slide
		// animations.
		Intent searchRestaurant = new Intent(getActivity().getApplicationContext(), MusicPage.class);
		startActivity(searchRestaurant);
		getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}
	public void openBooks() {
		Intent searchRestaurant = new Intent(getActivity().getApplicationContext(), BooksPage.class);
		startActivity(searchRestaurant);
		getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}
	
	public void openTV() {
		Intent searchRestaurant = new Intent(getActivity().getApplicationContext(), TVPage.class);
		startActivity(searchRestaurant);
		getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}
	
	public void openMovies() {
		Intent searchRestaurant = new Intent(getActivity().getApplicationContext(), MoviePage.class);
		startActivity(searchRestaurant);
		getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}
	
	public void openCheckin() {
		Intent searchRestaurant = new Intent(getActivity().getApplicationContext(), CheckinPage.class);
		startActivity(searchRestaurant);
		getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
	}

	/**
	 * Applies the same zero-saturation filter to the drawable passed in and returns that same
	 * object.
	 */
	protected Drawable convertToGrayscale(Drawable drawable) {

		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		drawable.setColorFilter(filter);
		return drawable;
	}

}
