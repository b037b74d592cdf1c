/*
 * Shows the items held by the VaultItemsHelper singleton as a grid or a list, and adds a
 * multi-select mode on top of them. Every count, bind and click reads the singleton's current list
 * by position, so whoever changes that list must notify this adapter. A long press starts
 * selection mode with the pressed item selected, unless selection is disabled. Later taps toggle
 * items, and deselecting the last one ends the mode and calls the listener with (-1, -1). Outside
 * selection mode, taps and the separator button are forwarded to the listener with the view id and
 * position.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.VaultItem;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.VaultItemsHelper;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.AdapterClickInterface;

public class VaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public AdapterClickInterface listener;
    /**
     * Only this adapter-level flag tracks whether selection mode is on. The per-item selected
     * flags live in the singleton's VaultItem objects, and binding checks both.
     */
    public boolean selectionMode = false;
    /**
     * When true, a long press does nothing and the separator button stays hidden.
     */
    public boolean selectionDisabled;
    /**
     * Fixed at construction. It picks the row layout, the background drawables and whether the
     * short or full name is shown.
     */
    private boolean gridMode;

    public VaultAdapter(Context context, AdapterClickInterface listener,boolean gridMode, boolean selectionDisabled) {
        this.context = context;
        this.listener = listener;
        this.gridMode=gridMode;
        this.selectionDisabled=selectionDisabled;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the singleton on every call.
        return VaultItemsHelper.getInstance().getItems().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView icon;
        ImageView playIcon;
        ImageView separatorButton;
        TextView nameText;
        ConstraintLayout container;

        MyViewHolder(View itemView) {
            super(itemView);

            this.icon = itemView.findViewById(R.id.imgIcon);
            this.playIcon = itemView.findViewById(R.id.imgPlay);
            this.separatorButton= itemView.findViewById(R.id.imgSeparatorSettings);
            separatorButton.setOnClickListener(this);
            this.nameText = itemView.findViewById(R.id.txtName);
            this.container = itemView.findViewById(R.id.constrainHolder);
            this.container.setOnClickListener(this);
            this.container.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The separator check comes before the selection check, so a separator tap always goes
            // to the listener. Binding hides the separator while selection mode is on.
            if (view.getId()==R.id.imgSeparatorSettings){
                listener.onItemClick(view.getId(), getAdapterPosition());
            } else if(selectionMode){
                // Flips this item's selected flag in the singleton and rebinds only this row to
                // update its highlight.
                VaultItemsHelper.getInstance().getItems().get(getAdapterPosition()).setSelected(!VaultItemsHelper.getInstance().getItems().get(getAdapterPosition()).isSelected());
                notifyItemChanged(getAdapterPosition());
                // The mode stays on while at least one item is selected. Example: with two items
                // selected, tapping one keeps the mode on. Tapping the other turns it off, sends
                // (-1, -1) to the listener and rebinds every row so the highlights clear and the
                // separator buttons return.
                boolean selectionKept = false;
                for (VaultItem item : VaultItemsHelper.getInstance().getItems()) {
                    if (item.isSelected()) {
                        selectionKept = true;
                        break;
                    }
                }
                selectionMode = selectionKept;
                if (!selectionMode) {
                    listener.onItemClick(-1, -1);
                    notifyDataSetChanged();
                }
            } else {
                listener.onItemClick(view.getId(), getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (!selectionDisabled) {
                // Earlier selections are cleared first, so only the long-pressed item ends up
                // selected. The listener is called before selectionMode is set.
                VaultItemsHelper.getInstance().clearSelections();
                listener.onItemLongClick(view.getId(), getAdapterPosition());
                selectionMode = true;
                VaultItemsHelper.getInstance().getItems().get(getAdapterPosition()).setSelected(true);
                notifyDataSetChanged();
            }
            // Returning true consumes the long press, even when selection is disabled, so no click
            // follows it.
            return true;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(gridMode?R.layout.item_vault_grid:R.layout.item_vault_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) myViewHolder;

        // The play icon is reset on every bind because holders are recycled. Only media type 1
        // makes it visible again.
        holder.playIcon.setVisibility(View.GONE);

        // Types 0 and 1 load the item's thumbnail, and types 2 to 4 load fixed drawables. Any
        // other value sets no image here.
        switch (VaultItemsHelper.getInstance().getItems().get(position).getMediaType()) {
            case 0:
                Glide.with(context).load(VaultItemsHelper.getInstance().getItems().get(position).getThumbnail()).into(holder.icon);
                break;
            case 1:
                Glide.with(context).load(VaultItemsHelper.getInstance().getItems().get(position).getThumbnail()).into(holder.icon);
                holder.playIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                Glide.with(context).load(R.drawable.gallery_audio_file).into(holder.icon);
                break;
            case 3:
                Glide.with(context).load(R.drawable.gallery_file).into(holder.icon);
                break;
            case 4:
                Glide.with(context).load(R.drawable.gallery_folder).into(holder.icon);
                break;
        }

        if (gridMode){
            holder.nameText.setText(VaultItemsHelper.getInstance().getItems().get(position).getShortName());
        } else {
            holder.nameText.setText(VaultItemsHelper.getInstance().getItems().get(position).getName());
        }

        // A row is highlighted only when selection mode is on and the item is marked selected.
        // Stale item flags show nothing while the mode is off.
        if (selectionMode && VaultItemsHelper.getInstance().getItems().get(position).isSelected()) {
            holder.container.setBackgroundResource(gridMode?R.drawable.btn_separator_grid_selected:R.drawable.btn_separator_list_select);
        } else {
            holder.container.setBackgroundResource(gridMode?R.drawable.btn_separator_grid:R.drawable.btn_separator_list);
        }

        // The separator button is hidden during selection and whenever selection is disabled.
        if (selectionMode || selectionDisabled){
            holder.separatorButton.setVisibility(View.GONE);
        } else {
            holder.separatorButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Turns selection mode off and clears every item's flag without calling the listener. The full
     * rebind restores backgrounds and separator buttons.
     */
    public void clearSelection() {
        selectionMode = false;
        VaultItemsHelper.getInstance().clearSelections();
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }
}
