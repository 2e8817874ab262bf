package app.airport.announcement;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

//------------------------------------------------------------------------------
//                         --- DetailTitleHolder ---
//------------------------------------------------------------------------------
/// <summary>
/// ViewHolder class for viewing a single announcement detail title.
/// </summary>
public class DetailTitleHolder                     // extends HeaderViewHolder
           extends SectioningAdapter.HeaderViewHolder
{
  //------------------------------------
  //          --- Data Fields ---
  //------------------------------------

  public  TextView       titleView;              // TextView displaying the announcement detail title

  //----------------------------------------------------------------------------
  //                         --- DetailTitleHolder ---
  //----------------------------------------------------------------------------
  /// <summary>
  /// Construct a ViewHolder for an announcement detail title.
  /// </summary>
  /// <param name="itemView">Inflated View for this viewHolder</param>
  //----------------------------------------------------------------------------
  public DetailTitleHolder                     // <constructor>
         (  View           itemView             // inflated view for this ViewHolder
         )
  {
    // The header layout must hold a TextView with id textViewTitle. Without it titleView stays
    // null, and onBindHeaderViewHolder then skips all binding, so the header gets neither
    // background, color nor text.
    super(itemView);                           // construct parent class

    // Now get references to the inflated widgets
    titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
  }
}
