package app.airport.announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.theme.ColorPalette;
import app.bravirex.sections.AnnouncementTextProvider;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.net.model.Announcement;
import com.bravaren.focus.bravirex.net.model.AnnouncementGroup;
import com.bravaren.focus.bravirex.view.model.AirportAnnouncementViewModel;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;

//------------------------------------------------------------------------------
//                      --- AnnouncementGroupAdapter ---
//------------------------------------------------------------------------------
/// <summary>
/// Sectioned adapter for airport announcement groups. Each group forms a
/// section with its title as header and its ordered announcements as items.
/// </summary>
/// <extends>
/// SectioningAdapter
/// </extends>
//------------------------------------------------------------------------------
public class AnnouncementGroupAdapter          // extends SectioningAdapter
             extends SectioningAdapter
{
  //-------------------------------------------
  //                 --- Types ---
  //-------------------------------------------

  /// <summary>
  /// Callback interface fired when a user clicks on an item of a specific group.
  /// </summary>
  public  interface  AnnouncementClickListener
  {
    /// <summary>
    /// Notification that the user has clicked on a group item.
    /// </summary>
    void onAnnouncementClick               // <callback method >
           (  int            groupPos      // (i) group containing clicked item
           ,  int            itemPos       // (i) position of the item in the group
           );
  }

  //-------------------------------------------
  //             --- Data fields ---
  //-------------------------------------------

  public  AnnouncementTextProvider   groupSource;     // Airport announcement group data source

  /**
   * Called without a null check when an item is clicked, so it must be set before items are
   * clickable.
   */
  public  AnnouncementClickListener clickListener; // callback listening for announcement selections

  public  ColorPalette           theme;      // Color palette to apply during binds

  /**
   * One shared scratch object, overwritten by every header and item bind.
   */
  public  AirportAnnouncementViewModel viewModel;    // Airport announcement view model used for binding

  //----------------------------------------------------------------
  //             --- AnnouncementGroupAdapter <constructor> ---
  //----------------------------------------------------------------
  /// <summary>
  /// Construct a recycler adapter of airport announcement topic
  /// group headers and contained announcement items.
  /// </summary>
  //----------------------------------------------------------------
  public AnnouncementGroupAdapter              // <constructor>
         (  AnnouncementTextProvider groupSource // instance for accessing announcement groups
         ,  AnnouncementClickListener      // (i) listener responding to announcement selections
            newClickListener                    //     (specific item in group clicked)
         ,  ColorPalette                       // (i) Color palette to apply during dataBinding
            newTheme
         )
  {
    // Save the airport announcement data source reference
    this.groupSource       = groupSource;        // save reference to data source
    clickListener   = newClickListener;   // (i) listener responding to announcement selections
    theme           = newTheme;           // (i) Color palette to apply during dataBinding

    viewModel       = new AirportAnnouncementViewModel(); // Initialize a new empty airport announcement view model
  }

  //----------------------------------------------------------------
  //             --- onCreateGhostHeaderViewHolder ---
  //----------------------------------------------------------------
  /// <summary>
  /// Factory method creating the ghost header holder: an empty view
  /// matching the parent's width and wrapping its content's height.
  /// </summary>
  ///
  /// <param name="parent"> parent container of the target viewHolder (required)</param>
  /// <returns>
  /// a new GhostHeaderViewHolder
  /// </returns>
  //----------------------------------------------------------------
  @Override                                     // SectioningAdapter override
  public GhostHeaderViewHolder onCreateGhostHeaderViewHolder        // <factory>
  (  ViewGroup parent                           // (i) parent container of the holder
  )
  {
    // An empty full-width View, wrapping its content height, used as the ghost header.
    Context context = parent.getContext();
    View view = new View(context);
    int mtlp =  ViewGroup.MarginLayoutParams.MATCH_PARENT;
    ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams(mtlp, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(vglp);
    return new GhostHeaderViewHolder(view);
  }

  //----------------------------------------------------------------
  //                     --- getNumberOfSections ---
  //----------------------------------------------------------------
  /// <summary>
  /// Number of announcement groups adapted for the sectioned recycler.
  /// </summary>
  /// <returns>
  /// number of announcement groups, 0 if there is no group list.
  /// </returns>
  //----------------------------------------------------------------
  @Override                                     // SectioningAdapter override
  public int getNumberOfSections()
    {
    // No group list means no sections.
    ArrayList<AnnouncementGroup> groups = groupSource.groups;
    return (groups == null) ? 0
         : groups.size();
  }

  //----------------------------------------------------------------
  //                 --- getNumberOfItemsInSection ---
  //----------------------------------------------------------------
  /// <summary>
  /// Get the number of ordered announcements of the identified group.
  /// </summary>
  /// <param name="position">The group index of the requested announcement group.</param>
  /// <returns>
  /// Number announcements held by the identified group, 0 if unknown.
  /// </returns>
  //----------------------------------------------------------------
  @Override                                     // SectioningAdapter override
  public int getNumberOfItemsInSection              // <recycler>
         (  int            position            // (i) group index
         )
  {
    ArrayList<AnnouncementGroup> groups = groupSource.groups;
    // An out-of-range index or a null ordered list counts as an empty section.
    if ((groups != null)
    &&  (groups.size() > position))
    {
      // Must give the same order that onBindItemViewHolder indexes into, or rows and content will
      // not match.
      ArrayList<Announcement> announcements = groupSource.groups.get(position).getOrderedAnnouncements();
      if (announcements != null)
        return announcements.size();
    }
    return 0;
  }

  //--------------------------------------------------------------------------
  //                     --- doesSectionHaveHeader ---
  //--------------------------------------------------------------------------
  /// <summary>
  /// Every group shows a title header.
  /// </summary>
  /// <param name="position">The group index.</param>
  /// <returns>
  ///   true (header shown)
  /// </returns>
  //--------------------------------------------------------------------------
  @Override                                     // SectioningAdapter override
  public boolean doesSectionHaveHeader           // <test>
         (  int         position                 // (i) group index
         )
  {
    return true;                                // always show a header
  }

  //------------------------------------------------------------------------------
  //               --- onCreateHeaderViewHolder ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Recycled dataHolder factory creating a simple group title in a text view.
  /// </summary>
  //------------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public HeaderViewHolder onCreateHeaderViewHolder             // <factory>
         (  ViewGroup       parent                 // (i) parent view of this view
         ,  int             viewType               // (i) view type to create for recycling this view
         )
  {
    // Inflate the group view component from the inflation context
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because the RecyclerView attaches the holder view itself.
    View view = inflater.inflate(R.layout.header_item_airport_announcement, parent, false);

    return new GroupTitleHolder(view);  // construct ViewHolder subclass to manage
  }

  //--------------------------------------------------------------------------
  //                       --- onCreateItemViewHolder ---
  //--------------------------------------------------------------------------
  /// <summary>
  /// Create a recycleViewHolder for an AnnouncementItemHolder with its
  /// associated inflated view.
  /// </summary>
  //--------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public ItemViewHolder onCreateItemViewHolder              // <factory>
         (  ViewGroup       parent                 // (i) parent view of this view
         ,  int             viewType               // (i) view type to create for recycling this view
         )
  {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.list_item_airport_announcement, parent, false);
    return new AnnouncementItemHolder(view);    // construct Holder override instance to manage
  }

  //--------------------------------------------------------------------------------
  //                           --- onBindHeaderViewHolder ---
  //--------------------------------------------------------------------------------
  /// <summary>
  /// Recycled dataHolder binds the title of the announcement group into a
  /// GroupTitleHolder.
  /// </summary>
  //--------------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public void onBindHeaderViewHolder              // <recycler>
         (  HeaderViewHolder    viewHolder           // (i) type being recycled for this call
         ,  int                 groupPosition        // (i) group position at which binding shall occur
         ,  int                 childPosition        // (i) header user type
         )
  {
    // Cast recycledHolder to reference the proper recyclableHolder item view subclass
    GroupTitleHolder groupView = (GroupTitleHolder) viewHolder;

    // Get the group title specified by this adapter position
    ArrayList<AnnouncementGroup> groups = groupSource.groups;
    // An index beyond the group list shows an empty title.
    viewModel.title = (groups != null && groups.size() > groupPosition)
        ? groupSource.groups.get(groupPosition).getTitle()  // get announcement group title
        : "";

    // Now apply the theme colors and the title text
    int textColor       = theme.textColor;
    int backgroundColor = theme.backgroundColor;
    TextView title = groupView.titleView;
    // Without a title view nothing is set, not even the background.
    if (title != null)
    {
      title.setTextColor(textColor);
      groupView.itemView.setBackgroundColor(backgroundColor);
      // "Title" is shown only when there is no view model.
      groupView.titleView.setText(viewModel != null ? viewModel.title : "Title");
    }
    return;
  }


  //--------------------------------------------------------------------------------
  //                         --- onBindItemViewHolder ---
  //--------------------------------------------------------------------------------
  /// <summary>
  /// Recycled dataHolder binds the announcement title into an AnnouncementItemHolder
  /// and reports clicks with the group and item position.
  /// </summary>
  //--------------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public void onBindItemViewHolder         // <recycler>
         (  ItemViewHolder      viewHolder           // (i) type being recycled for this call
         ,  int                 groupPosition        // position of the announcement group
         ,  int                 childPosition        // position of the child item in the group
         ,  int                 depth
         )
  {
    // Cast recycledHolder to reference the proper recyclableHolder item view subclass
    AnnouncementItemHolder itemView = (AnnouncementItemHolder) viewHolder;

    // Get the announcement information specified by this adapter position
    AnnouncementGroup group    = groupSource.getGroup(groupPosition);
    // Reset so a missing group or index shows empty text, not the previous item's.
    viewModel.header   = ""; // default to no header
    viewModel.content  = new SpannableSpeech("");  // default to no content

    if (group != null)
    {
      ArrayList<Announcement> announcements = group.getOrderedAnnouncements();
      if ((announcements                  != null)
      &&  (announcements.size()           >  childPosition))
      {
        Announcement announcement = announcements.get(childPosition);
        viewModel.header        = announcements.get(childPosition).getTitle();  // get list item header for this announcement
        // Binding changes the provider: groupSource.announcement refers to the last item bound,
        // which need not be the one on screen or clicked.
        groupSource.announcement = announcement;
        viewModel.content       = groupSource.buildSpeech("en");
      }
    }

    // Now apply the theme colors, the header and the content
    int textColor       = theme.textColor;
    int backgroundColor = theme.backgroundColor;
    // Both content and header views are required; otherwise the item is left entirely unbound.
    if (itemView.contentView != null)
    {
      TextView header = itemView.headerView;
      if (header != null)
      {
        header.setTextColor(textColor);
        itemView.contentView.setTextColor(textColor);
        itemView.itemView.setBackgroundColor(backgroundColor);
        if (viewModel != null)
        {
          itemView.headerView.setText(viewModel.header);
          itemView.contentView.setText(viewModel.content);
        }
        else
        {
          itemView.headerView.setText("Header");
          itemView.contentView.setText("Content");
        }
      }
    }
 
    // Report clicks with the group and item position of this holder
    final AnnouncementItemHolder holder = itemView;
    // Section and position are read at click time, so the reported indices follow the holder even
    // if it moved without a rebind.
    itemView.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override                             // {View.OnClickListener implementer}
      public void onClick
      (  View v
      )
      {
        int groupPos = holder.getSection();
        int itemPos  = holder.getPositionInSection();
        // clickListener is not null-checked here.
        clickListener.onAnnouncementClick(groupPos, itemPos);
      }
    });
  }
}
