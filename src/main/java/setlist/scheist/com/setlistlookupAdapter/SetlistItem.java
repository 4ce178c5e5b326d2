/*
 * Holds one list of string-keyed row maps, set through the second constructor or through the
 * public field.
 */
package setlist.scheist.com.setlistlookupAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SetlistItem {
	public ArrayList<HashMap<String,String>> info;

	public SetlistItem(){
	}
	public SetlistItem(ArrayList<HashMap<String,String>> i){
		this.info=i;
	}
}
