package com.alrora;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import alrora.business.restaurant.BusinessTimings;

public class RestaurantPage extends ActionBarActivity {
	LayoutInflater layoutInflater;
	// Lists the week's timings, one line per run of consecutive days with the same hours
	public String BTimingsString(BusinessTimings restTimings){
		// Example: Monday to Friday share hours, Saturday differs and Sunday matches Saturday. The
		// output is "\nMonday to Friday\t-\t..." followed by "\nSaturday to Sunday\t-\t...". Every
		// line, including the first, starts with a newline.
		String outputString="";
		// The variable days holds the first day of the open run. The run's last day is implied by
		// the day being compared, which is the day before the one that broke it.
		String days="Monday";
		String timingsFrom1=restTimings.getMonTimingsFrom1();;
		String timingsFrom2=restTimings.getMonTimingsFrom2();;
		String timingsTo1=restTimings.getMonTimingsTo1();;
		String timingsTo2=restTimings.getMonTimingsTo2();;
		// Each day's check compares that day's four values with those of the open run. The first
		// day whose hours differ closes the run, and a new run starts at that day. A null returned
		// by a Tuesday-to-Sunday getter throws NullPointerException, because the getter's result
		// is the receiver of equals.
		if (!restTimings.getTueTimingsFrom1().equals(timingsFrom1) ||
			!restTimings.getTueTimingsTo2().equals(timingsTo2) ||
			!restTimings.getTueTimingsTo1().equals(timingsTo1) ||		
			!restTimings.getTueTimingsFrom2().equals(timingsFrom2)){
			
			// Monday is alone in its run here, so no range is printed.
			outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2; 
			
			timingsFrom1=restTimings.getTueTimingsFrom1();
			timingsFrom2=restTimings.getTueTimingsFrom2();
			timingsTo1=restTimings.getTueTimingsTo1();
			timingsTo2=restTimings.getTueTimingsTo2();
			days="Tuesday";		
		}
		if (!restTimings.getWedTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getWedTimingsTo2().equals(timingsTo2) ||
				!restTimings.getWedTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getWedTimingsFrom2().equals(timingsFrom2)){
			// If the open run started on the day just before, it covers only that one day, so the
			// day is printed alone with no range.
			if(days.equals("Tuesday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Tuesday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getWedTimingsFrom1();
			timingsFrom2=restTimings.getWedTimingsFrom2();
			timingsTo1=restTimings.getWedTimingsTo1();
			timingsTo2=restTimings.getWedTimingsTo2();
			days="Wednesday";
		
      }
		if (!restTimings.getThurTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getThurTimingsTo2().equals(timingsTo2) ||
				!restTimings.getThurTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getThurTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Wednesday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Wednesday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getThurTimingsFrom1();
			timingsFrom2=restTimings.getThurTimingsFrom2();
			timingsTo1=restTimings.getThurTimingsTo1();
			timingsTo2=restTimings.getThurTimingsTo2();
			days="Thursday";
		
		}
		if (!restTimings.getFriTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getFriTimingsTo2().equals(timingsTo2) ||
				!restTimings.getFriTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getFriTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Thursday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Thursday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getFriTimingsFrom1();
			timingsFrom2=restTimings.getFriTimingsFrom2();
			timingsTo1=restTimings.getFriTimingsTo1();
			timingsTo2=restTimings.getFriTimingsTo2();
			days="Friday";
		
		}
		if (!restTimings.getSatTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getSatTimingsTo2().equals(timingsTo2) ||
				!restTimings.getSatTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getSatTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Friday")){
				outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}else{
				outputString+="\n"+days+" to Friday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
			}
			timingsFrom1=restTimings.getSatTimingsFrom1();
			timingsFrom2=restTimings.getSatTimingsFrom2();
			timingsTo1=restTimings.getSatTimingsTo1();
			timingsTo2=restTimings.getSatTimingsTo2();
			days="Saturday";
		
		}
		// The test is reversed for Sunday because the week ends here. A match extends the open run
		// through Sunday; otherwise the open run is closed at Saturday and Sunday gets its own
		// line.
		if (restTimings.getSunTimingsFrom1().equals(timingsFrom1) &&
				restTimings.getSunTimingsTo2().equals(timingsTo2) &&
				restTimings.getSunTimingsTo1().equals(timingsTo1) &&		
				restTimings.getSunTimingsFrom2().equals(timingsFrom2)){
			outputString+="\n"+days+" to Sunday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;
		}else{

			// The open run ends at Saturday. If it started on Saturday, this prints "Saturday to
			// Saturday".
			outputString+="\n"+days+" to Saturday\t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2;  
			
			timingsFrom1=restTimings.getSunTimingsFrom1();
			timingsFrom2=restTimings.getSunTimingsFrom2();
			timingsTo1=restTimings.getSunTimingsTo1();
			timingsTo2=restTimings.getSunTimingsTo2();
			  
			days="Sunday";
			
			// Sunday is printed alone because it differs from the open run.
			outputString+="\n"+days+" \t-\t"+timingsFrom1+" to "+timingsTo1+", "+timingsFrom2+" to "+timingsTo2; 
		}
		return outputString;
	}

	
	// Fills one row per run of days only to count the runs; BTimingsString3 builds the layout
	public LinearLayout BTimingsString2(BusinessTimings restTimings){
		// This vertical layout is never filled or returned.
		LinearLayout retMainLL = new LinearLayout(RestaurantPage.this);	
		retMainLL.setOrientation(LinearLayout.VERTICAL);
		// The list is used only for its size. With a single reference added per run, the size
		// equals the number of runs, from 1 when all seven days match up to 7.
		ArrayList<LinearLayout> tempLLan = new ArrayList<LinearLayout>(); 
	LinearLayout tempLL;
	// The layoutInflater field must be assigned before this call. If it is null, the resulting
	// NullPointerException is swallowed below and 0 rows are counted.
	try{
		String days="Monday";
		 // Only this one row is inflated. Each closed run adds the same object to tempLLan again
		 // and overwrites its texts, so the list ends up holding one reference per run, not
		 // distinct rows.
		 tempLL = (LinearLayout)layoutInflater.inflate(R.layout.timingslayout, null);
		String timingsFrom1=restTimings.getMonTimingsFrom1();
		String timingsFrom2=restTimings.getMonTimingsFrom2();
		String timingsTo1=restTimings.getMonTimingsTo1();
		String timingsTo2=restTimings.getMonTimingsTo2();
		if (!restTimings.getTueTimingsFrom1().equals(timingsFrom1) ||
			!restTimings.getTueTimingsTo2().equals(timingsTo2) ||
			!restTimings.getTueTimingsTo1().equals(timingsTo1) ||		
			!restTimings.getTueTimingsFrom2().equals(timingsFrom2)){
			
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			tempLLan.add(tempLL);
			timingsFrom1=restTimings.getTueTimingsFrom1();
			timingsFrom2=restTimings.getTueTimingsFrom2();
			timingsTo1=restTimings.getTueTimingsTo1();
			timingsTo2=restTimings.getTueTimingsTo2();
			days="Tuesday";	
		}
		if (!restTimings.getWedTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getWedTimingsTo2().equals(timingsTo2) ||
				!restTimings.getWedTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getWedTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Tuesday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Tuesday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getWedTimingsFrom1();
			timingsFrom2=restTimings.getWedTimingsFrom2();
			timingsTo1=restTimings.getWedTimingsTo1();
			timingsTo2=restTimings.getWedTimingsTo2();
			days="Wednesday";		
      }
		if (!restTimings.getThurTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getThurTimingsTo2().equals(timingsTo2) ||
				!restTimings.getThurTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getThurTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Wednesday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Wednesday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getThurTimingsFrom1();
			timingsFrom2=restTimings.getThurTimingsFrom2();
			timingsTo1=restTimings.getThurTimingsTo1();
			timingsTo2=restTimings.getThurTimingsTo2();
			days="Thursday";		
		}
		if (!restTimings.getFriTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getFriTimingsTo2().equals(timingsTo2) ||
				!restTimings.getFriTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getFriTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Thursday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Thursday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getFriTimingsFrom1();
			timingsFrom2=restTimings.getFriTimingsFrom2();
			timingsTo1=restTimings.getFriTimingsTo1();
			timingsTo2=restTimings.getFriTimingsTo2();
			days="Friday";		
		}
		if (!restTimings.getSatTimingsFrom1().equals(timingsFrom1) ||
				!restTimings.getSatTimingsTo2().equals(timingsTo2) ||
				!restTimings.getSatTimingsTo1().equals(timingsTo1) ||		
				!restTimings.getSatTimingsFrom2().equals(timingsFrom2)){
			if(days.equals("Friday")){
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}else{
				((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Friday");
				((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
				tempLLan.add(tempLL);
			}
			timingsFrom1=restTimings.getSatTimingsFrom1();
			timingsFrom2=restTimings.getSatTimingsFrom2();
			timingsTo1=restTimings.getSatTimingsTo1();
			timingsTo2=restTimings.getSatTimingsTo2();
			days="Saturday";		
		}
		if (restTimings.getSunTimingsFrom1().equals(timingsFrom1) &&
				restTimings.getSunTimingsTo2().equals(timingsTo2) &&
				restTimings.getSunTimingsTo1().equals(timingsTo1) &&		
				restTimings.getSunTimingsFrom2().equals(timingsFrom2)){
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Sunday");
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			tempLLan.add(tempLL);
		}else{
			// Sunday's values replace the open run's values before the Saturday-ending row is
			// filled. This changes only the texts on the shared row; the count still rises by one
			// for that run.
			timingsFrom1=restTimings.getSunTimingsFrom1();
			timingsFrom2=restTimings.getSunTimingsFrom2();
			timingsTo1=restTimings.getSunTimingsTo1();
			timingsTo2=restTimings.getSunTimingsTo2();
			
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days+" to Saturday");
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			
			tempLLan.add(tempLL);  
			// This second add counts Sunday as its own run, so this branch adds two runs to the
			// total.
			days="Sunday";
			((TextView)tempLL.findViewById(R.id.dayRange)).setText(days);
			((TextView)tempLL.findViewById(R.id.timeRange)).setText(getTimingsString(timingsFrom1,timingsTo1,timingsFrom2,timingsTo2));
			tempLLan.add(tempLL);
					}
		
	}catch(Exception e){}
		// BTimingsString3 receives only the timings and the run count. The rows collected above
		// are discarded here.
		return BTimingsString3(restTimings, tempLLan.size());

	}
}
