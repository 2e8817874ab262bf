package app.airport.announcement;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

//------------------------------------------------------------------------------
//                         --- GroupTitleHolder ---
//------------------------------------------------------------------------------
/// <summary>
/// ViewHolder class for viewing the title of a single announcement group.
/// </summary>
//------------------------------------------------------------------------------
public class GroupTitleHolder                  // extends HeaderViewHolder
           extends SectioningAdapter.HeaderViewHolder
{
  //---------------------------------------------------------------------------
  //          --- Data Fields ---
  //---------------------------------------------------------------------------

  public  TextView       titleView;       // TextView displaying the group's title

  //---------------------------------------------------------------------------
  //                         --- GroupTitleHolder ---
  //---------------------------------------------------------------------------
  /// <summary>
  /// Construct a ViewHolder for an airportAnnouncement group.
  /// </summary>
  /// <param name="itemView">Inflated View for this viewHolder</param>
  //---------------------------------------------------------------------------
  public GroupTitleHolder                      // <constructor>
         (  View                  itemView     // inflated view for this ViewHolder
         )
  {
    // The group header layout must hold a TextView with id textViewTitle. Otherwise titleView is
    // null, and AnnouncementGroupAdapter then sets neither title text, text color nor background.
    super(itemView);                       // construct parent class

    // Now get references to the inflated widgets
    titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
  }
}
