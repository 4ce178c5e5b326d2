/*
 * The instance initializer runs after MainActivity's field initializers and before onCreate, so
 * search starts the TV classes.
 */
package setlist.scheist.com.setlistlookup;

/**
 * The TV start screen: MainActivity's screen and statics, opening the TV screens.
 */
public class TvActivity extends MainActivity {
    {
        bandDates = TvBandDates.class;
        listSym = TvListSym.class;
    }
}
