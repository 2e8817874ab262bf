package app.airport.announcement;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

//------------------------------------------------------------------------------
//                         --- DetailContentHolder ---
//------------------------------------------------------------------------------
/// <summary>
/// ViewHolder class for viewing a single announcement item detail.
/// </summary>
public class DetailContentHolder               // extends ItemViewHolder
           extends SectioningAdapter.ItemViewHolder
{
  //------------------------------------
  //          --- Data Fields ---
  //------------------------------------

  public  String         language;              // Announcement detail content language
  public  TextView       contentView;           // TextView displaying the announcement detail content
  public  SpannableSpeech content;              // Announcement content speech

  //----------------------------------------------------------------------------
  //                         --- DetailContentHolder ---
  //----------------------------------------------------------------------------
  /// <summary>
  /// Construct a ViewHolder for recycling an airport announcement item detail.
  /// </summary>
  //----------------------------------------------------------------------------
  public DetailContentHolder               // <constructor>
         (  View           itemView        // (i) view for this ViewHolder
         )
  {
    // The fields are filled after construction. language stays null until onBindItemViewHolder
    // copies the view model language into it.
    super(itemView);                        // construct parent class

    // Get references to the inflated widgets which will be modified later
    contentView = (TextView) itemView.findViewById(R.id.textViewContent);
    // Starts as an empty speech so content is not null before the first bind. Each bind replaces
    // it with the displayed speech, which a click reports.
    content     = new SpannableSpeech("");  // construct empty speech
  }
}
