package app.airport.announcement;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

//----------------------------------------------------------------------------
//                         --- AnnouncementItemHolder ---
//----------------------------------------------------------------------------
/// <summary>
/// ViewHolder class for viewing a single airport announcement item of a
/// group.
/// </summary>
//----------------------------------------------------------------------------
public class AnnouncementItemHolder            // extends ItemViewHolder
           extends SectioningAdapter.ItemViewHolder
{
  //---------------------------------------------------------------------------
  //          --- Data Fields ---
  //---------------------------------------------------------------------------

  public  TextView       contentView;        // TextView displaying the announcement content
  /**
   * Both views are needed for binding. If either is missing from the layout,
   * AnnouncementGroupAdapter leaves the whole item unbound, including its background.
   */
  public  TextView       headerView;         // TextView displaying the announcement header

  //---------------------------------------------------------------------------
  //                         --- AnnouncementItemHolder ---
  //---------------------------------------------------------------------------
  /// <summary>
  /// Construct a ViewHolder for an airport announcement item.
  /// </summary>
  //---------------------------------------------------------------------------
  public AnnouncementItemHolder            // <constructor>
         (  View              itemView    // inflated view for this ViewHolder
         )
  {
    // The parent class keeps itemView, which the adapter later uses for background color and click
    // handling.
    super(itemView);                       // construct parent class

    // Now get references to the inflated widgets
    contentView = (TextView) itemView.findViewById(R.id.textViewContent);
    // findViewById gives null when the layout has no view with this id.
    headerView  = (TextView) itemView.findViewById(R.id.textViewHeader);

    // Construct an empty spannable string (the result is not kept)
    new SpannableString("");
  }

}
