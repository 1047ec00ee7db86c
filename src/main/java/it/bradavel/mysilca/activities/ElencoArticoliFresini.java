/*
 * Shows the codes passed in by the launching intent as a sorted list, split into sections by first
 * character, with a side index of letters for jumping between sections. onCreate builds the rows
 * and two lookups in one pass: alphabet holds a [letter, header row, last row] entry for each
 * section, in list order, and sections maps each upper-cased letter to its header row. updateList
 * then fills the side index from alphabet. The side index's touch listener and the drag listener
 * both write the static touch coordinates, and displayListItem turns the vertical one into a
 * section and scrolls the list to its header.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AlphabetListAdapter;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ElencoArticoliFresini extends ActivityTrackerBI {
	
	private int sideIndexHeight;
    /**
     * The last touch point is static, so every instance of this activity shares it. A touch on the
     * side index sets it directly, and a drag shifts it by each scroll distance.
     */
    private static float sideIndexX;
    private static float sideIndexY;
    private int indexListSize;
    private GestureDetector mGestureDetector;
    private AlphabetListAdapter adapter = new AlphabetListAdapter();
    private ListView mListView;
    /**
     * Each entry holds the upper-cased letter, the row index of its section header and the row
     * index of its last item.
     */
    private List<Object[]> alphabet = new ArrayList<Object[]>();
    private HashMap<String, Integer> sections = new HashMap<String, Integer>(); 

    /**
     * Splits the side index's current height evenly over all alphabet entries, not only over the
     * letters updateList drew. For example, a 400-pixel index with 8 entries gives 50 pixels each,
     * so a touch at y=130 picks entry 2 and the list jumps to that section's header.
     */
    public void displayListItem() {
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();
        
        // compute number of pixels for every side index item
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
		
        if (itemPosition < alphabet.size()) {
            Object[] entryValue = alphabet.get(itemPosition);
            // The entry's letter is already upper-cased, which matches the keys written in
            // onCreate.
            int listPosition = sections.get(entryValue[0]);
            mListView.setSelection(listPosition);
        }
    }
    
    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        return "List Cutter's elements";
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MyBradavelApplication.get().trackScreenView("List Cutter's elements");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "List Cutter's elements");
		setContentView(R.layout.list_alphabet);
        Intent intentIn = getIntent();

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(intentIn.getStringExtra("code"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ee1c25")));
            getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
			getSupportActionBar().setHomeButtonEnabled(true);

        mGestureDetector = new GestureDetector(ElencoArticoliFresini.this, new SideIndexGestureListener());
        
        // The array extra must be present, because Arrays.asList rejects a null array. Sorting the
        // ArrayList copy leaves the intent's own array in its original order.
        List<String> elenco_articoli = new ArrayList<String>(Arrays.asList(intentIn.getStringArrayExtra("elenco_articoli")));

        // Natural String order keeps each first character in one unbroken run. The digits 0 to 9
        // are consecutive in that order, so all codes starting with a digit form a single "#" run
        // ahead of any letter.
        Collections.sort(elenco_articoli);

            // build the rows: a section header for every first letter (digits grouped under "#"), then its items
            List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
            Pattern patternString = Pattern.compile("[0-9]");
            String previousLetter = null;
            int start = 0;
            
            for(String m: elenco_articoli){
            	String letter = m.substring(0,1);
                if(patternString.matcher(letter).matches())
                    letter = "#";

                // A change of letter closes the previous run at the last row added so far. With
                // codes 1A, 1B and AB, the rows are the # header at 0, 1A at 1 and 1B at 2; at AB
                // the entry [#, 0, 2] is stored and start moves to 3, where the A header goes.
                if (previousLetter != null && !letter.equals(previousLetter)) {
                	int end = rows.size()-1;
                    Object[] indexEntry = new Object[]{previousLetter.toUpperCase(Locale.UK),start,end};
                    alphabet.add(indexEntry);
                    start = end + 1;
                }
                if (!letter.equals(previousLetter)) {
                    rows.add(new AlphabetListAdapter.Section(letter));
                    // start is the row index of the header just added, because it equals
                    // rows.size() before that add. The key is upper-cased like the index entry.
                    sections.put(letter.toUpperCase(Locale.UK), start);
                }
                rows.add(new AlphabetListAdapter.Item(m));
                previousLetter = letter;
            }            
            
            // The last run is never closed inside the loop. With no codes, previousLetter stays null
            // and alphabet stays empty.
            if (previousLetter != null) {
                // In the 1A, 1B, AB example this closing step adds [A, 3, 4].
                Object[] indexEntry = new Object[] {previousLetter.toUpperCase(Locale.UK), start, rows.size() - 1 };
                alphabet.add(indexEntry);
            }           
            adapter.setRows(rows);
        
        mListView = (ListView) findViewById(R.id.listViewAlphabet);
        mListView.setAdapter(adapter);
        
        updateList();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}
	
    /**
     * GestureDetector reports the movement since the previous callback as the old position minus
     * the new one. Subtracting it therefore moves the stored point along with the finger.
     */
    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ElencoArticoliFresini.sideIndexX = ElencoArticoliFresini.sideIndexX - distanceX;
            ElencoArticoliFresini.sideIndexY = ElencoArticoliFresini.sideIndexY - distanceY;
            
            // While either coordinate is negative, the stored point still moves but no section is
            // selected.
            if (ElencoArticoliFresini.sideIndexX >= 0 && ElencoArticoliFresini.sideIndexY >= 0) {
                displayListItem();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	
	public void updateList() {
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
		sideIndex.removeAllViews();
		indexListSize = alphabet.size();
		if (indexListSize < 1) {
			return;
		}

		// halve the number of shown letters until they fit (20 pixels each)
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		// Each halving keeps at most every other entry. For example, 26 entries on a 100-pixel
		// index allow 5 slots, so the count goes 26, 13, 6 and then 3. An index with no height yet
		// allows 0 slots and halves all the way down to 0.
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// The division is done in int before widening. In the example, 26 / 3 gives a step of
			// 8, so entries 1, 9, 17 and 25 are drawn. With 15 slots, 26 halves once to 13, the
			// step is 2 and every other letter is drawn.
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}
		
		// i is one-based, hence the minus one when indexing alphabet.
		for (double i = 1; i <= indexListSize; i = i + delta) {
			Object[] tmpIndexItem = alphabet.get((int) i - 1);
			String tmpLetter = tmpIndexItem[0].toString();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

			TextView tmpTV = new TextView(this);
			tmpTV.setText(tmpLetter);
            tmpTV.setTextColor(getResources().getColor(R.color.redActionBar));
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(15);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}

		sideIndexHeight = sideIndex.getHeight();

		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// now you know coordinates of touch
				ElencoArticoliFresini.sideIndexX = event.getX();
				ElencoArticoliFresini.sideIndexY = event.getY();

				// and can show the list item for the touched index
				displayListItem();

				return false;
			}
		});
	}	
}
