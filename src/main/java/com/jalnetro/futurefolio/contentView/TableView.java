/*
 * A ListView that shows TableData through a SectionedTableAdapter, sized to a layout frame, and
 * reports taps on enabled rows to an optional TableRowTapListener. It binds text and image cells
 * into row views and builds cell layout params from header widths. It also orders cell values
 * either as numeric sizes or as bracketed date tags. Date tags are resolved first against
 * string-array resources of special words and season words, then as dot-separated numbers. The
 * adapter, disabledRows and tapListener fields are read directly by TableItemClickListener.
 */
package com.jalnetro.futurefolio.contentView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.layout.LayerFrame;
import com.jalnetro.futurefolio.layout.HeaderCell;
import com.jalnetro.futurefolio.layout.TableCell;
import com.jalnetro.futurefolio.layout.TableData;
import com.jalnetro.futurefolio.layout.TableRow;
import com.jalnetro.futurefolio.utils.FloatParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

@SuppressWarnings({ "WeakerAccess" })
public class TableView extends ListView {

	// Read by TableItemClickListener to turn a clicked position into a TableRow.
	@SuppressWarnings({ "FieldCanBeLocal" })
	final SectionedTableAdapter adapter;
	// Rows in this set are ignored on tap; membership follows TableRow's equals and hashCode.
	final HashSet<TableRow> disabledRows = new HashSet<TableRow>();
	// Null until setOnTableRowTapListener is called; while null, taps do nothing.
	TableRowTapListener tapListener;

	public TableView(TableData tableData, LayerFrame frame, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		adapter = new SectionedTableAdapter(this, tableData);
		setAdapter(adapter);
		setSelector(R.drawable.table_view_selector);
		setDrawSelectorOnTop(true);
		// Width and height come from the frame, converted with DisplayUtils.toPixels.
		setLayoutParams(new AbsListView.LayoutParams(
				DisplayUtils.toPixels(frame.width),
				DisplayUtils.toPixels(frame.height)));
		setOnItemClickListener(new TableItemClickListener(this));
		setOnTouchListener(new TableTouchListener(this));
	}

	public void setOnTableRowTapListener(TableRowTapListener listener) {
		tapListener = listener;
	}

	// A date tag such as "<2012.05>" is shown as "May 2012", with the month name in the default
	// locale; any other text is shown unchanged.
	void bindTextCell(TextView text, int id, TableCell cell) {
		text.setId(id);
		text.setLayoutParams(TableView.createDefaultParams());
		// formatDate returns null for a tag with more than six numeric fields or a field that is
		// not a number.
		if (isDateTag(cell.getText()))
			text.setText(formatDate(cell.getText()));
		else
			text.setText(cell.getText());
		text.setTextColor(cell.getColor());
	}

	void bindImageCell(ImageView image, int id, TableCell cell) {
		image.setId(id);
		image.setLayoutParams(TableView.createDefaultParams());
		// Cell text is expected bracketed, e.g. "[cover.png]"; dropping the first and last
		// characters gives "cover.png", which is appended to the base path with no separator
		// added.
		String fileName = cell.getText().substring(1,
				cell.getText().length() - 1);
		File file = new File(DisplayUtils.getBasePath() + fileName);
		// A missing file is only logged, and the view keeps whatever image it had.
		if (!file.exists()) {
			Log.e(TableView.class.getSimpleName(), "No file matching "
					+ fileName);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			image.setImageBitmap(bitmap);
		}
	}

	// ---------------------------------------------------------------------------
	// Sort methods
	// ---------------------------------------------------------------------------
	@SuppressWarnings({ "UnnecessaryLocalVariable", "PointlessBooleanExpression" })
	static boolean isSizeValue(String size) {
		// Accepts "free" in any case, digits with optional commas and a decimal point after at
		// most one leading character from the bracketed set (e.g. "1,299.99" or "-5"), or digits
		// ending in p or c such as "12p". Null and empty input are rejected.
		boolean result = false;
		if (size != null && !"".equals(size)) {
			if (size.equalsIgnoreCase("free")
					|| size.matches("^[\ufffd$+-]?[0-9,]*\\.?[0-9]*$")
					|| size.matches("^[0-9]+[pc]$")) {
				result = true;
			}
		}
		return result;
	}

	// Anything isSizeValue rejects gives 0, as does "free", which matches neither branch below. A
	// p or c suffix divides by 100, so "12p" gives 0.12.
	private static float parseSize(String size) {
		float result = 0;

		if (isSizeValue(size)) {
			if (size.matches("^[0-9]+[pc]$")) {
				float value = FloatParser.parseLeadingFloat(size.substring(0,
						size.length() - 1));
				result = value / 100.0f;
			} else if (size.matches("^[\ufffd$+-]?[0-9,]*\\.?[0-9]*$")) {
				// Remove commas and currency symbols, as we want a simple
				// floating point representation.
				String withoutCommas = size.replaceAll("[\ufffd$,]", "");
				// For example, "$1,200.50" becomes "1200.50" before parsing; a leading + or - is
				// kept, so the sign survives.
				result = FloatParser.parseLeadingFloat(withoutCommas);
			}
		}

		return result;
	}

	// Rounding the float difference away from zero keeps small gaps nonzero: "10c" against "5c"
	// gives ceil(0.05) = 1, and the reverse gives floor(-0.05) = -1. A null argument, or two
	// values that both parse to 0, compare as equal.
	static int compareSizes(String size1, String size2) {
		int result = 0;

		if (size1 != null && size2 != null) {
			float diff = parseSize(size1) - parseSize(size2);
			if (diff < 0) {
				result = (int) Math.floor(diff);
			} else {
				result = (int) Math.ceil(diff);
			}
		}

		return result;
	}

	// ---------------------------------------------------------------------------
	// Date methods
	// ---------------------------------------------------------------------------
	/**
	 * A date cell can be specified as a series of date-related strings enclosed
	 * in angled brackets.
	 */
	static boolean isDateTag(String date) {
		// Only the outer angle brackets are checked, so even "<>" counts as a tag.
		return date != null && date.matches("^<.*>$");
	}

	/**
	 * Generate a Calendar object that corresponds to a date tag, or null if it
	 * can't be parsed. The tag is either a season date (see
	 * {@link #parseSeasonDate(String)}) or a numeric date (see
	 * {@link #parseNumericDate(String)}).
	 */
	private Calendar parseDate(String rawDate) {
		Calendar result = null;

		// Every angle bracket is stripped, not only the ones at the ends.
		String cleanedDate = rawDate.replaceAll("[<>]", "");
		if (isDateTag(rawDate) && cleanedDate != null) {
			// Words in this resource, matched case-insensitively, resolve to 1 January 1970 at
			// midnight, so they sort before any later real date.
			String[] nonDates = this.getResources().getStringArray(
					R.array.dateStringsMappingTo1Jan1970);
			for (String nonDate : nonDates) {
				if (nonDate.equalsIgnoreCase(cleanedDate)) {
					return new GregorianCalendar(1970, 0, 1);
				}
			}

			// OK, real date.
			result = parseSeasonDate(cleanedDate);
			if (result == null) {
				result = parseNumericDate(cleanedDate);
			}
		}

		return result;
	}

	/**
	 * Parse a season-based date string in the format "[year.]season", and
	 * generate a Calendar for it. Without a year the current year is used.
	 */
	private Calendar parseSeasonDate(String date) {
		Calendar result = null;

		// Arrange into seasons.
		if (date != null) {
			String seasonString;
			int year;

			// "2013.Winter" gives year 2013 and season "Winter"; a single field is a season in the
			// current year; fields after the second are ignored. A string made only of dots splits
			// into zero fields and yields null.
			String[] fields = date.split("\\.");
			switch (fields.length) {
			case 0:
				break;
			default:
				if (fields.length > 1) {
					try {
						year = Integer.parseInt(fields[0]);
					} catch (NumberFormatException e) {
						Log.e(TableView.class.getSimpleName(),
								"Unable to parse \"" + fields[0] + "\"as a year");
						return null;
					}
					seasonString = fields[1];
				} else {
					year = GregorianCalendar.getInstance().get(Calendar.YEAR);
					seasonString = fields[0];
				}

				// Months are zero-based (2 is March). Each match picks a quarter's last day or a
				// day near the season's end, always at 23:59:59: Quarter1 gives 31 March and
				// Summer gives 21 September.
				int month = 2;
				int day = 20;
				if (containsDateString(R.array.dateStringQuarter1,
						seasonString)) { // January - March
					month = 2;
					day = 31;
				} else if (containsDateString(R.array.dateStringQuarter2,
						seasonString)) { // April - June
					month = 5;
					day = 30;
				} else if (containsDateString(R.array.dateStringQuarter3,
						seasonString)) { // July - September
					month = 8;
					day = 30;
				} else if (containsDateString(R.array.dateStringQuarter4,
						seasonString)) { // October - December
					month = 11;
					day = 31;
				} else if (containsDateString(R.array.dateStringSpring,
						seasonString)) {
					// Spring keeps the default day 20, giving 20 June; Autumn likewise gives 20
					// December.
					month = 5;
				} else if (containsDateString(R.array.dateStringSummer,
						seasonString)) {
					month = 8;
					day = 21;
				} else if (containsDateString(R.array.dateStringAutumn,
						seasonString)) {
					month = 11;
				} else if (containsDateString(R.array.dateStringWinter,
						seasonString)) {
					month = 2;
					day = 20;
					// Winter ends in the following year
					year++;
				} else {
					// A season word that is in no list leaves the result null.
					break;
				}

				result = new GregorianCalendar(year, month, day, 23, 59, 59);
			}
		}

		return result;
	}

	/**
	 * Find out if a string array resource contains a specified string (ignoring
	 * case).
	 */
	private boolean containsDateString(int resourceId, String testString) {
		// A case-insensitive linear scan; the resource array is fetched again on each call.
		boolean result = false;

		String[] nonDates = this.getResources().getStringArray(resourceId);
		for (String nonDate : nonDates) {
			if (nonDate.equalsIgnoreCase(testString)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Parse a normal dot-separated date string, in the format: "year[.month[.day
	 * [.hour[.min[.sec]]]]]"
	 */
	private static Calendar parseNumericDate(String date) {
		Calendar result = null;

		if (date != null) {
			// Missing fields default to January 1 at midnight, so "2012.05" gives 1 May 2012
			// 00:00:00. More than six fields returns null, and a non-numeric field is logged and
			// leaves null. GregorianCalendar is lenient, so "2012.13" rolls over to January 2013.
			String[] dateFields = date.split("\\.");
			try {
				int year;
				int month = 0;
				int day = 1;
				int hour = 0;
				int min = 0;
				int sec = 0;
				// Each case also reads the fields before it
				switch (dateFields.length) {
				case 6:
					sec = Integer.parseInt(dateFields[5]);
				case 5:
					min = Integer.parseInt(dateFields[4]);
				case 4:
					hour = Integer.parseInt(dateFields[3]);
				case 3:
					day = Integer.parseInt(dateFields[2]);
				case 2:
					// Converts the 1-12 month of the tag to Calendar's 0-11.
					month = Integer.parseInt(dateFields[1]) - 1;
				case 1:
					year = Integer.parseInt(dateFields[0]);
					result = new GregorianCalendar(year, month, day,
							hour, min, sec);
					break;
				default:
					return null;
				}
			} catch (NumberFormatException e) {
				Log.e(TableView.class.getSimpleName(), "Unable to parse \""
						+ date + "\"as a date");
			}
		}

		return result;
	}

	/**
	 * Format a raw date string of the form described by
	 * {@link #parseDate(String)} for display.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatDate(String rawDate) {
		// Special words come back as written, minus brackets. Season tags become "season year", or
		// just the season when no year is given. Numeric tags use a pattern chosen by field count.
		String result = null;
		String format = null;

		// 1) Check for strings that don't stand for a real date
		String cleanedDate = rawDate.replaceAll("[<>]", "");

		String[] nonDates = this.getResources().getStringArray(
				R.array.dateStringsMappingTo1Jan1970);
		for (String nonDate : nonDates) {
			if (nonDate.equalsIgnoreCase(cleanedDate)) {
				return cleanedDate;
			}
		}

		// 2) Find out 1) how many fields there are, and where can be numbers,
		// and 2) what field order they're in.
		String[] dateFields = cleanedDate.split("\\.");

		String currentField;
		// The second field, or the only one, is the one tested against every season list.
		if (dateFields.length > 1) {
			currentField = dateFields[1];
		} else {
			currentField = dateFields[0];
		}
		if (containsDateString(R.array.dateStringQuarter1, currentField)
				|| containsDateString(R.array.dateStringQuarter2, currentField)
				|| containsDateString(R.array.dateStringQuarter3, currentField)
				|| containsDateString(R.array.dateStringQuarter4, currentField)
				|| containsDateString(R.array.dateStringSpring, currentField)
				|| containsDateString(R.array.dateStringSummer, currentField)
				|| containsDateString(R.array.dateStringAutumn, currentField)
				|| containsDateString(R.array.dateStringWinter, currentField)) {
			// This compares references: with two or more fields currentField is a separate array
			// element, so "2012.Spring" yields "Spring 2012", while a lone "Spring" stays
			// "Spring".
			if (dateFields[0] != currentField) {
				result = currentField + " " + dateFields[0];
			} else {
				result = currentField;
			}
		} else {
			// "2012.05.17" has three fields and becomes "17 May 2012"; "2012.05.17.09.30" becomes
			// "09:30 17 May 2012". The tag is parsed again below, so a non-numeric field still
			// ends in null.
			switch (dateFields.length) {
			case 1:
				format = "yyyy"; // year only
				break;
			case 2:
				format = "MMM yyyy"; // year.month
				break;
			case 3:
				format = "dd MMM yyyy"; // year.month.day
				break;
			case 4:
				format = "HH dd MMM yyyy"; // year.month.day.hour
				break;
			case 5:
				format = "HH:mm dd MMM yyyy"; // year.month.day.hour.min
				break;
			case 6:
				format = "HH:mm:ss dd MMM yyyy"; // year.month.day.hour.min.sec
				break;
			default:
				format = null;
				break;
			}

			if (format != null) {
				Calendar date = parseNumericDate(cleanedDate);

				SimpleDateFormat formatter = new SimpleDateFormat(format);
				result = date != null ? formatter.format(date.getTime()) : null;
			} else {
				result = null;
			}
		}

		return result;
	}

	// ---------------------------------------------------------------------------
	// Helper methods
	// ---------------------------------------------------------------------------
	final int compareDates(String rawDate1, String rawDate2) {
		// If either tag fails to parse, the pair counts as equal; otherwise only the sign of
		// Calendar.compareTo matters.
		int result = 0;

		Calendar date1 = parseDate(rawDate1);
		Calendar date2 = parseDate(rawDate2);
		if (date1 != null && date2 != null) {
			result = date1.compareTo(date2);
		}

		return result;
	}

	static boolean isBracketed(String text) {
		// Only a leading "[" is checked; a null text throws NullPointerException.
		return text.startsWith("[");
	}

	static LinearLayout.LayoutParams createCellParams(HeaderCell cell, ViewGroup parent) {
		LinearLayout.LayoutParams layoutParams;
		// A nonzero fixed width wins. Otherwise the width is a percentage of the parent's current
		// width in integer math, so 800 px at 25 gives 200. Before the parent has been laid out
		// its width is 0, which makes the cell 0 wide.
		if (cell.getFixedWidth() != 0) {
			layoutParams = new LinearLayout.LayoutParams(
					DisplayUtils.toPixels(cell.getFixedWidth()),
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					parent.getWidth() * cell.getWidthPercent() / 100, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		return layoutParams;
	}

	// Wrap-content size, centred vertically; used for both text and image cells.
	static LinearLayout.LayoutParams createDefaultParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		return layoutParams;
	}

	public void addDisabledRow(TableRow row) {
		disabledRows.add(row);
	}

	public void removeDisabledRow(TableRow row) {
		disabledRows.remove(row);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // prevent touch events from being passed through to the TableView if it is invisible
        if (this.getAlpha() == 0) {
            // Returning false leaves the event unconsumed; any alpha above exactly 0 is still
            // handled normally.
            return false;
        }

        return super.onTouchEvent(event);
    }
}
