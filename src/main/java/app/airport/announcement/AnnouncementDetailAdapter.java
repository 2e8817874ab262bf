package app.airport.announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.ColorPalette;
import app.bravirex.sections.AnnouncementTextProvider;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.view.model.AirportAnnouncementViewModel;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;
import java.util.Locale;

//------------------------------------------------------------------------------
//                      --- AnnouncementDetailAdapter ---
//------------------------------------------------------------------------------
/// <summary>
/// Sectioned adapter used for recycling the display of airport announcement
/// detail versions. Each available language forms one section with a title
/// header and a single content item.
/// </summary>
//------------------------------------------------------------------------------
public class AnnouncementDetailAdapter         // extends SectioningAdapter
             extends SectioningAdapter
{
  //-------------------------------------------
  //                 --- Types ---
  //-------------------------------------------

  /// <summary>
  /// Callback interface fired when a user clicks on an announcement detail item.
  /// </summary>
  public  interface ContentClickListener
  {
    /// <summary>
    /// Notification that the user has clicked on an announcement detail item.
    /// </summary>
    void onContentClick                    // <callback method >
           (  SpannableSpeech content      // (i) Spannable Speech content of announcement
           ,  String           language    // (i) language of the spoken text
           );
  }

  //-------------------------------------------
  //             --- Data fields ---
  //-------------------------------------------

  public  AnnouncementTextProvider languageSource;      // AnnouncementTextProvider reference

  /**
   * Called without a null check when a content item is clicked, so it must be set before any item
   * is clickable.
   */
  public  ContentClickListener   clickListener;   // Callback reporting the user clicks on an announcement detail item

  /**
   * Read on every header and item bind, so it must be non-null before the first bind.
   */
  public  ColorPalette           theme;           // Color palette to apply during dataBinding

  /**
   * One shared scratch object for every bind. Each bind overwrites its fields, so it holds no
   * per-row state between calls.
   */
  public  AirportAnnouncementViewModel  viewModel;       // Current airport announcement detail view model

  //------------------------------------------------------------------------------
  //                 --- AnnouncementDetailAdapter<constructor> ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Create an airport announcement detail adapter, using the
  /// AnnouncementTextProvider instance to access the announcement versions.
  /// </summary>
  //------------------------------------------------------------------------------
  public AnnouncementDetailAdapter             // <constructor>
         (  AnnouncementTextProvider          // AnnouncementTextProvider instance used to access announcement speech
            newLanguageSource                   // for generating the detail items
         ,  ContentClickListener               // Callback interface reporting user clicks on a detail item
            newClickListener
         ,  ColorPalette                       // (i) Color palette to apply during dataBinding
            newTheme
         )
  {
    languageSource  = newLanguageSource;        // AnnouncementTextProvider reference
    clickListener   = newClickListener;         // spoken speech callback reference
    theme           = newTheme;                 // (i) Color palette to apply during dataBinding

    // Created here so bind methods can assign its fields directly.
    viewModel = new AirportAnnouncementViewModel(); // Construct an empty airport announcement detail view model
  }

  //------------------------------------------------------------------------------
  //                    --- getNumberOfSections ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Get the number of sections, one per available language of the announcement.
  /// </summary>
  /// <returns>
  /// number of sections to display
  /// </returns>
  //------------------------------------------------------------------------------
  @Override                                     // {SectioningAdapter override}
  public int getNumberOfSections()
  {
    // Get the current list of available versions of the announcement
    ArrayList<String> versions = languageSource.getAvailableLanguages();
    // One section per language, each with a header and one item. For example, 3 languages give 3
    // sections and 6 rows.
    int count = versions.size();                // get the number of versions of the announcement

    // Return the number of detail versions of the announcement
    return count;                               // return the count of available detail versions
  }

  //--------------------------------------------------------------------------
  //                     --- getNumberOfItemsInSection ---
  //--------------------------------------------------------------------------
  /// <summary>
  /// Each language section holds exactly one content item.
  /// </summary>
  //--------------------------------------------------------------------------
  @Override                                     // {SectioningAdapter override}
  public int getNumberOfItemsInSection
         (  int            position         // (i) section index
         )
  {
    // Each language section holds exactly one content item, whatever the section index.
    return 1;
  }

  //--------------------------------------------------------------------------
  //                     --- doesSectionHaveHeader ---
  //--------------------------------------------------------------------------
  /// <summary>
  /// Every section shows a title header.
  /// </summary>
  /// <param name="position">The section index.</param>
  /// <returns>
  ///   true (header shown)
  /// </returns>
  //--------------------------------------------------------------------------
  @Override                                     // {SectioningAdapter override}
  public boolean doesSectionHaveHeader           // <test>
            (  int            position         // (i) section index
            )
  {
   return true;                                 // always show a header
  }

  //------------------------------------------------------------------------------
  //                  --- onCreateHeaderViewHolder ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Factory constructs a Title Holder to display the available version titles.
  /// </summary>
  //------------------------------------------------------------------------------
  @Override                                 // {SectioningAdapter override}
  public HeaderViewHolder onCreateHeaderViewHolder      // <factory>
         (  ViewGroup  parent                 // (i) parent view of this view
         ,  int        viewType               // (i) view type to create for recycling this view
         )
  {
    // Inflate the group view component from the inflation context
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because the RecyclerView attaches the holder view itself. Passing
    // parent still lets the layout's own size parameters apply.
    View view = inflater.inflate(R.layout.header_item_airport_announcement_detail, parent, false);

    // Return the constructed ViewHolder subclass
    return new DetailTitleHolder(view);          // create and return the announcement detail Holder instance
  }

  //------------------------------------------------------------------------------
  //                  --- onCreateItemViewHolder ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Recycled dataHolder factory creating a DetailContentHolder for rendering
  /// announcement detail content.
  /// </summary>
  //------------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public ItemViewHolder onCreateItemViewHolder        // <factory>
         (  ViewGroup    parent                     // (i) parent view of this view
         ,  int          viewType                   // (i) view type to create for recycling this view
         )
  {
    // Inflate the group view component from the inflation context
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Same inflation rule as the header: the parent supplies layout parameters, and attaching is
    // left to the RecyclerView.
    View view = inflater.inflate(R.layout.list_item_airport_announcement_detail, parent, false);
    return new DetailContentHolder(view);       // create and return the detail content Holder instance
  }

  //------------------------------------------------------------------------------
  //                        --- onBindHeaderViewHolder ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Binds the language display name of the section into the title view.
  /// Languages without voice are shown in the muted color with a "(No voice)" note.
  /// </summary>
  /// <param name="viewHolder">The view holder for the view.</param>
  /// <param name="position">The section index.</param>
  /// <param name="subPosition">The header user type.</param>
  //------------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public void onBindHeaderViewHolder                      // <recycler>
         (  HeaderViewHolder    viewHolder            // (i) type being recycled for this call
         ,  int                 position             // section number of this Holder
         ,  int                 subPosition          // header user type
         )
  {
    // Cast recycledHolder to reference the proper recyclableHolder item view subclass
    DetailTitleHolder titleView = (DetailTitleHolder) viewHolder;

    // Now determine what text is to be rendered in this title
    viewModel.title = "";                       // set pre-initialized default title
    // Stays empty when the section index is beyond the current language list. isLanguageSpoken
    // is then asked about the empty string.
    String language = "";                       // pre-initialized to language n/a
    ArrayList<String> langList = languageSource.getAvailableLanguages();
    // The language list is fetched again on every bind and may have changed since the section
    // count was taken, so the index is checked.
    if (position < langList.size())
    {
      String version = langList.get(position);  // get detail version language
      String title = "";
      // Null, empty or one-character codes get an empty title. The length test alone already
      // excludes the empty string.
      if ((version != null)
      && !version.isEmpty()
      && (version.length() >= 2))
      {
        // A code the provider cannot map to a Locale also gives an empty title.
        Locale locale = languageSource.toLocale(version);
        if (locale != null)
          title = locale.getDisplayName();
      }
      viewModel.title = title;
      language = version;
    }

    // Mark versions whose language is not spoken
    if (languageSource.isLanguageSpoken(language))
      viewModel.isNoVoice = false;
    else viewModel.isNoVoice = true;

    // Now apply the theme colors and the title text
    int textColor       = theme.textColor;
    // mutedTextColor is applied when the view model's isNoVoice flag is set. textColor is used
    // otherwise.
    int backgroundColor = theme.backgroundColor;
    int noVoiceColor    = theme.mutedTextColor;
    if (titleView.titleView != null)
    {
      // Set on every bind because recycled holders keep the colors of their previous section.
      titleView.itemView.setBackgroundColor(backgroundColor);
      if (viewModel != null)
      {
        if (viewModel.isNoVoice)
        {
          titleView.titleView.setTextColor(noVoiceColor);
          // The no-voice note goes on a second line below the language name.
          titleView.titleView.setText(viewModel.title + "\n(No voice)");
        }
        else
        {
          titleView.titleView.setTextColor(textColor);
          titleView.titleView.setText(viewModel.title);
        }
      }
      else
      {
        titleView.titleView.setTextColor(textColor);
        // Placeholder text, used only when there is no view model.
        titleView.titleView.setText("Title");
      }
    }
  }

  //------------------------------------------------------------------------------
  //                           --- onBindItemViewHolder ---
  //------------------------------------------------------------------------------
  /// <summary>
  /// Binds the announcement speech of the section's language into the content view
  /// and reports clicks with the content and its language.
  /// </summary>
  /// <param name="viewHolder">The view holder for the view.</param>
  /// <param name="position">The section index.</param>
  /// <param name="subPosition">The item index in the section.</param>
  /// <param name="depth">The item user type.</param>
  //------------------------------------------------------------------------------
  @Override                                        // {SectioningAdapter override}
  public void onBindItemViewHolder                    // <recycler>
         (  ItemViewHolder      viewHolder        // (i) type being recycled for this call
         ,  int                 position             // section number of this Holder
         ,  int                 subPosition          // item index in the section
         ,  int                 depth                // item user type
         )
  {
    DetailContentHolder contentHolder = (DetailContentHolder) viewHolder;

    // Now determine what text is to be rendered in this content item
    viewModel.header    = "";                   // set pre-initialized default header
    // Reset so an out-of-range section shows an empty speech, not the content left by the previous
    // bind.
    viewModel.content   = new SpannableSpeech("");      // set pre-initialized default content
    String language = "";                       // pre-initialized to language n/a

    ArrayList<String> langList = languageSource.getAvailableLanguages();
    // Same range check as the header, since the list is fetched again here.
    if (position < langList.size())
    {
      language = langList.get(position);        // get detail version language
      viewModel.content  = languageSource.buildSpeech(language);       // get announcement Spannable content
      viewModel.language = language;            // get current detail version language
    }

    // Mark versions whose language is not spoken
    if (languageSource.isLanguageSpoken(language))
      viewModel.isNoVoice = false;
    else viewModel.isNoVoice =   true;

    // Now apply the theme colors, and indicate announcements whose speech is suppressed.
    int textColor       = theme.textColor;
    int backgroundColor = theme.backgroundColor;
    int noVoiceColor    = theme.mutedTextColor;
    if (contentHolder.contentView != null)
    {
      contentHolder.itemView.setBackgroundColor(backgroundColor);
      if (viewModel != null)
      {
        if (viewModel.isNoVoice)
          contentHolder.contentView.setTextColor(noVoiceColor);
        else contentHolder.contentView.setTextColor(textColor);
        // The same SpannableSpeech instance is shown and stored in the holder, so a click reports
        // exactly the displayed content.
        contentHolder.contentView.setText(viewModel.content);
        contentHolder.content = viewModel.content;
      }
      else
      {
        contentHolder.contentView.setTextColor(textColor);
        contentHolder.contentView.setText("Content");
      }
    }

    if (viewModel != null)
    {
      // Stored in the holder rather than read from viewModel at click time, because viewModel is
      // overwritten by later binds.
      contentHolder.language = viewModel.language; // actual language of announcement detail
    }

    // Report the click event with the spoken content of the announcement detail
    final DetailContentHolder clickHolder = contentHolder;

    // Replaced on every bind. It reads the holder's fields when clicked, so after recycling it
    // reports the holder's latest bound content.
    contentHolder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override                               // {View.onClickListener implementer }
      public void onClick                     // <reporter>
      (  View v                               // (i) view being clicked
      )
      {
        // clickListener is not null-checked here.
        clickListener.onContentClick(clickHolder.content, clickHolder.language);
      }
    });

    return;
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
    // The ghost header is a plain empty View, full parent width and wrapping its content height,
    // with no content of its own.
    Context context = parent.getContext();
    View view = new View(context);
    int mtlp =  ViewGroup.MarginLayoutParams.MATCH_PARENT;
    ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams(mtlp, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(vglp);
    return new GhostHeaderViewHolder(view);
  }
}
