/*
 * Shows a list of `Template` rows in a RecyclerView, each inside a swipe-to-reveal layout, and
 * passes user actions to an `OnTemplateListener`. Callers change the list through methods that
 * find rows by `tempId` and then notify the adapter, and `onBindViewHolder` hands each row to
 * `ViewHolder.fillData`. That method sets the title, the send/reply statistics, the expand state,
 * the default-template switch and the thumbnail. In style 0, tapping the title expands the row and
 * shows insert and edit buttons. In any other style, tapping the title opens the editor directly.
 * Expanded and default flags live on the `Template` objects themselves, so the adapter's sweep
 * methods keep them consistent across rows.
 */
package com.project.ui.screens.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.UserConst;
import com.project.customview.swipe.SwipeRevealLayout;
import com.project.customview.swipe.ViewBinderHelper;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.models.ImageRequestWithSize;
import com.project.ui.screens.template.model.response.Template;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
    private final int DELAY_TIME;
    @NotNull
    private ArrayList<Template> listTemplate;
    private long mLastClickTime;
    private long mLastFillClickTime;
    @NotNull
    private Context mContext;
    private int mStyle;
    @Nullable
    private TemplateAdapter.OnTemplateListener templateListener;
    @NotNull
    private final ViewBinderHelper viewBinderHelper;

    public TemplateAdapter(@NotNull Context context, int style, @Nullable TemplateAdapter.OnTemplateListener onTemplateListener) {
        super();
        this.mContext = context;
        this.mStyle = style;
        this.templateListener = onTemplateListener;
        this.listTemplate = new ArrayList<>();
        this.DELAY_TIME = 200;
        ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
        this.viewBinderHelper = viewBinderHelper;
        // The helper tracks open/closed swipe state by the id passed to `bind`. With open-only-one
        // set, opening a row's swipe menu closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Appends to the end without checking for duplicate ids, then redraws the whole list.
     */
    public final void appendList(@NotNull ArrayList<Template> listConversationNew) {
        this.listTemplate.addAll(listConversationNew);
        notifyDataSetChanged();
    }

    /**
     * A linear search finds the first template whose `tempId` equals the given id.
     * `Objects.equals` makes null ids compare without throwing. If nothing matches, the list is
     * left as is and no notify is sent.
     */
    public final void deleteTemplate(@NotNull String tempId) {
        Object obj;
        Iterator<Template> it = this.listTemplate.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Objects.equals(((Template) obj).getTempId(), tempId)) {
                break;
            }
        }
        Template template = (Template) obj;
        if (template != null) {
            this.listTemplate.remove(template);
            notifyDataSetChanged();
        }
    }

    /**
     * Called after the clicked row's `isExpanable` flag has already been toggled. The row matching
     * the template's id is redrawn to show its new state, and every other expanded row is
     * collapsed and redrawn. After each call, at most the clicked row stays expanded.
     */
    public final void expandItem(@NotNull Template template) {
        int i = 0;
        for (Object obj : this.listTemplate) {
            int nextIndex = i + 1;
            // The index counter is an `int` and could wrap negative on a huge list, so this guard
            // throws instead of notifying a bad position.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Template item = (Template) obj;
            if (Objects.equals(item.getTempId(), template.getTempId()) && i < getItemCount()) {
                notifyItemChanged(i);
            }
            if (!Objects.equals(item.getTempId(), template.getTempId()) && item.isExpanable()) {
                item.setExpanable(false);
                if (i < getItemCount()) {
                    notifyItemChanged(i);
                }
            }
            i = nextIndex;
        }
    }

    public final int getCountFromAdapter() {
        return this.listTemplate.size();
    }

    @Override
    public int getItemCount() {
        return this.listTemplate.size();
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final int getMStyle() {
        return this.mStyle;
    }

    @Nullable
    public final TemplateAdapter.OnTemplateListener getTemplateListener() {
        return this.templateListener;
    }

    public final void removeAllConverstation() {
        this.listTemplate.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the default flag on every template with this id and clears it on all others. Only rows
     * that lose the flag are notified, so a matching row is updated in the model without a rebind.
     */
    public final void selectDefaultTemplate(@NotNull String idTemplate) {
        int i = 0;
        for (Object obj : this.listTemplate) {
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Template template = (Template) obj;
            if (Objects.equals(template.getTempId(), idTemplate)) {
                template.setDefaultTemplate(true);
            }
            if (!Objects.equals(template.getTempId(), idTemplate) && template.getDefaultTemplate()) {
                template.setDefaultTemplate(false);
                if (i < getItemCount()) {
                    notifyItemChanged(i);
                }
            }
            i = nextIndex;
        }
    }

    /**
     * The listener is told first, then every row is redrawn.
     */
    public final void selectEditTemplate(@NotNull Template template) {
        TemplateAdapter.OnTemplateListener onTemplateListener = this.templateListener;
        if (onTemplateListener != null) {
            onTemplateListener.onEditTemplate(template);
        }
        notifyDataSetChanged();
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    public final void setMStyle(int style) {
        this.mStyle = style;
    }

    public final void setTemplateListener(@Nullable TemplateAdapter.OnTemplateListener onTemplateListener) {
        this.templateListener = onTemplateListener;
    }

    /**
     * Finds the position of the first template with the same id and replaces the object in that
     * slot, redrawing only that row. With no match, `i` becomes -1, and the new template is not
     * added.
     */
    public final void updateTemplate(@NotNull Template template) {
        Iterator<Template> it = this.listTemplate.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Objects.equals(it.next().getTempId(), template.getTempId())) {
                break;
            }
            i++;
        }
        if (i != -1) {
            this.listTemplate.set(i, template);
            notifyItemChanged(i);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull TemplateAdapter.ViewHolder viewHolder, int i) {
        // Binding the swipe layout with the template id lets the helper keep swipe state per
        // template, not per recycled view.
        this.viewBinderHelper.bind((SwipeRevealLayout) viewHolder.itemView.findViewById(com.project.R.id.item_temp), ((Template) this.listTemplate.get(i)).getTempId());
        Object obj = this.listTemplate.get(i);
        viewHolder.fillData((Template) obj);
    }

    @Override
    @NotNull
    public TemplateAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View inflate = ViewExtensionsKt.inflate(viewGroup, com.project.R.layout.item_template);
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }

        /**
         * Rebuilds every view and click handler of a recycled row from the given template.
         * Handlers are replaced on each bind, so each lambda acts on the template bound last.
         */
        public final void fillData(@NotNull Template template) {
            boolean hasTemplateInfo = false;
            boolean isFileEmpty = false;
            ((SwipeRevealLayout) this.itemView.findViewById(com.project.R.id.item_temp)).close(false);
            ((TextView) this.itemView.findViewById(com.project.R.id.tvTitle)).setText(template.getTempTitle());
            String sendNumber = template.getSendNumber();
            String replyNumber = template.getReplyNumber();
            String percent = template.getPercent();
            // The statistics block is hidden only when all three values look like zero by prefix.
            // For example, send "0", reply "0" and percent "0.0" hide it, while send "12" shows
            // it. Because this is a prefix test, "0.05" also counts as zero.
            if (sendNumber.startsWith("0") && replyNumber.startsWith("0") && percent.startsWith("0.0")) {
                ((LinearLayout) this.itemView.findViewById(com.project.R.id.llTemplateInfo)).setVisibility(8);
            } else {
                // Remembered so the expand logic below only toggles the statistics block on rows
                // that have statistics to show.
                hasTemplateInfo = true;
                ((LinearLayout) this.itemView.findViewById(com.project.R.id.llTemplateInfo)).setVisibility(0);
                TextView textView = (TextView) this.itemView.findViewById(com.project.R.id.tvTemplateNumberCount);
                Locale locale = Locale.ENGLISH;
                String string = TemplateAdapter.this.getMContext().getString(com.project.R.string.template_number_count);
                // The values are strings, so each format resource must take one string-compatible
                // argument such as `%s`. A `%d` would throw `IllegalFormatConversionException`.
                // `Locale.ENGLISH` fixes the formatting regardless of device locale.
                String sendText = String.format(locale, string, sendNumber);
                textView.setText(sendText);
                TextView replyView = (TextView) this.itemView.findViewById(com.project.R.id.tvTemplateReplyCount);
                String replyFormat = TemplateAdapter.this.getMContext().getString(com.project.R.string.number_reply_count);
                String replyText = String.format(locale, replyFormat, replyNumber);
                replyView.setText(replyText);
                TextView percentView = (TextView) this.itemView.findViewById(com.project.R.id.tvPercentReply);
                String percentFormat = TemplateAdapter.this.getMContext().getString(com.project.R.string.percent_reply);
                String percentText = String.format(locale, percentFormat, percent);
                // The percent sign is appended after formatting, so the resource itself does not
                // need a `%%` escape.
                percentView.setText(percentText + "%");
            }
            // Style 0 shows the template content with expand, insert and edit controls. Any other
            // style only opens the editor when the title is tapped.
            if (TemplateAdapter.this.getMStyle() == 0) {
                ((TextView) this.itemView.findViewById(com.project.R.id.tvContent)).setText(template.getTempContent());
                ((TextView) this.itemView.findViewById(com.project.R.id.tvTitle)).setOnClickListener(view -> {
                    // The flag is flipped before `expandItem`, which relies on it when it redraws
                    // this row and collapses the others.
                    template.setExpanable(!template.isExpanable());
                    TemplateAdapter.this.expandItem(template);
                });
                // The expanded content and the statistics block take turns. A collapsed row shows
                // the statistics, an expanded row shows the content. Rows without statistics keep
                // that block hidden in both cases.
                if (!template.isExpanable()) {
                    ((LinearLayout) this.itemView.findViewById(com.project.R.id.llExpand)).setVisibility(8);
                    if (hasTemplateInfo) {
                        ((LinearLayout) this.itemView.findViewById(com.project.R.id.llTemplateInfo)).setVisibility(0);
                    }
                } else {
                    ((LinearLayout) this.itemView.findViewById(com.project.R.id.llExpand)).setVisibility(0);
                    if (hasTemplateInfo) {
                        ((LinearLayout) this.itemView.findViewById(com.project.R.id.llTemplateInfo)).setVisibility(8);
                    }
                }
                ((TextView) this.itemView.findViewById(com.project.R.id.btnInsert)).setOnClickListener(view -> {
                    TemplateAdapter.OnTemplateListener listener = TemplateAdapter.this.getTemplateListener();
                    if (listener != null) {
                        listener.onInsertToChatTemplate(template);
                    }
                });
                ((TextView) this.itemView.findViewById(com.project.R.id.btnEdit)).setOnClickListener(view -> TemplateAdapter.this.selectEditTemplate(template));
            } else {
                ((TextView) this.itemView.findViewById(com.project.R.id.tvTitle)).setOnClickListener(view -> TemplateAdapter.this.selectEditTemplate(template));
            }
            ((TextView) this.itemView.findViewById(com.project.R.id.btnDelete)).setOnClickListener(view -> {
                TemplateAdapter.OnTemplateListener listener = TemplateAdapter.this.getTemplateListener();
                if (listener != null) {
                    listener.onDeleteTemplate(template);
                }
            });
            UserPrefs.Companion companion = UserPrefs.Companion;
            // The default-template switch is hidden for users whose stored gender equals
            // `GENDER_TYPE_MAN`, and shown for everyone else.
            if (companion.get().getGender() == UserConst.INSTANCE.getGENDER_TYPE_MAN()) {
                ((SwitchButton) this.itemView.findViewById(com.project.R.id.btnFill)).setVisibility(8);
            } else {
                ((SwitchButton) this.itemView.findViewById(com.project.R.id.btnFill)).setVisibility(0);
            }
            // The switch is synced to the template's default flag before the new change listener
            // is attached below, and only when the two differ.
            if (((SwitchButton) this.itemView.findViewById(com.project.R.id.btnFill)).isChecked() != template.getDefaultTemplate()) {
                ((SwitchButton) this.itemView.findViewById(com.project.R.id.btnFill)).setChecked(template.getDefaultTemplate());
            }
            ((SwitchButton) this.itemView.findViewById(com.project.R.id.btnFill)).setOnCheckedChangeListener((button, isChecked) -> {
                // Only report a change when the switch differs from the stored default state
                if (template.getDefaultTemplate()) {
                    // Switching off the current default reports null, meaning no template is
                    // default. Switching on a non-default template reports that template. Other
                    // combinations report nothing.
                    if (!isChecked) {
                        TemplateAdapter.OnTemplateListener listener = TemplateAdapter.this.getTemplateListener();
                        if (listener != null) {
                            listener.onUpdateDefaultTemplate(null);
                        }
                    }
                } else if (isChecked) {
                    TemplateAdapter.OnTemplateListener listener = TemplateAdapter.this.getTemplateListener();
                    if (listener != null) {
                        listener.onUpdateDefaultTemplate(template);
                    }
                }
            });
            String fileId = template.getFileId();
            // A null or empty file id means the template has no media, so a camera placeholder
            // icon is loaded instead.
            if (fileId == null || fileId.length() == 0) {
                isFileEmpty = true;
            }
            if (isFileEmpty) {
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Context context = this.itemView.getContext();
                imageUtil.loadImageSimple(context, Integer.valueOf(com.project.R.mipmap.ic_camera_template), (ImageView) this.itemView.findViewById(com.project.R.id.ivIcon), com.project.R.drawable.bg_empty_image);
            } else if (template.getFileType() == 0) {
                String token = companion.get().getToken();
                ImageRequest request = new ImageRequest(token != null ? token : "", 1, template.getFileId());
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Context context = this.itemView.getContext();
                String requestText = request.toString();
                ImageView imageView = (ImageView) this.itemView.findViewById(com.project.R.id.ivIcon);
                imageUtil.loadImageSimple(context, requestText, imageView, com.project.R.drawable.bg_empty_image);
            } else {
                String token = companion.get().getToken();
                String mediaFileId = template.getFileId();
                // Other file types load a thumbnail sized to the `icon_thumb_template_size`
                // dimension in pixels. Null token and file id both fall back to "".
                ImageRequestWithSize request = new ImageRequestWithSize(token == null ? "" : token, mediaFileId != null ? mediaFileId : "", this.itemView.getResources().getDimensionPixelOffset(com.project.R.dimen.icon_thumb_template_size));
                ImageUtil imageUtil = ImageUtil.INSTANCE;
                Context context = this.itemView.getContext();
                String requestText = request.toString();
                ImageView imageView = (ImageView) this.itemView.findViewById(com.project.R.id.ivIcon);
                imageUtil.loadImageSimple(context, requestText, imageView, com.project.R.drawable.bg_empty_image);
            }
            ((ImageView) this.itemView.findViewById(com.project.R.id.ivIcon)).setOnClickListener(view -> {
                // The file id is read again at click time, not taken from the bind. A template
                // with no media asks to add media, passing the tapped view, and one with media
                // asks to show its detail.
                String currentFileId = template.getFileId();
                if (currentFileId == null || currentFileId.length() == 0) {
                    TemplateAdapter.OnTemplateListener listener = TemplateAdapter.this.getTemplateListener();
                    if (listener != null) {
                        listener.onAddMedia(view, template);
                    }
                } else {
                    TemplateAdapter.OnTemplateListener listener = TemplateAdapter.this.getTemplateListener();
                    if (listener != null) {
                        listener.onViewMediaDetail(template);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for row actions. In `onUpdateDefaultTemplate`, null means the default was switched
     * off and no template is default.
     */
    public interface OnTemplateListener {
        void onAddMedia(@NotNull View view, @NotNull Template template);

        void onDeleteTemplate(@NotNull Template template);

        void onEditTemplate(@NotNull Template template);

        void onInsertToChatTemplate(@NotNull Template template);

        void onUpdateDefaultTemplate(@Nullable Template template);

        void onViewMediaDetail(@NotNull Template template);
    }
}
