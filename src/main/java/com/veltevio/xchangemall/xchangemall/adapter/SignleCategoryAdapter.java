/*
 * Shows categories as checkbox rows with a single selection, kept in the static list
 * MultipleSelectionCategory.idarray. getView compares each row's id with that list and updates
 * selectedPosition. When a row is the selected one, getView rewrites the list to hold only that
 * row's id and copies the id and title into the GamesFragment's game_cat_id and game_cat_name. A
 * click changes the shared list and selectedPosition, then asks for a full rebind, so every
 * visible row recomputes its checkbox from that state.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.GamesFragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.beans.Categories;

import java.util.List;
import java.util.Objects;

public class SignleCategoryAdapter extends ArrayAdapter<Categories> {
    /**
     * The value -1 means no row is selected. It is rewritten both while rows are bound and when a
     * checkbox is clicked.
     */
    private int selectedPosition = -1;
    private Context context ;
    private List<Categories> myCategoriess;
    private GamesFragment gamesFragment;
    public SignleCategoryAdapter(Context context, int resource, List<Categories> objects, GamesFragment gamesFragment) {
        super(context, resource, objects);
        this.context = context;
        this.myCategoriess = objects;
        this.gamesFragment = gamesFragment;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the ViewHolder stored in the
        // row's tag is reused.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_listview,parent,false);
          holder= new ViewHolder(convertView);
          convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder) convertView.getTag();
        }

        final Categories item=myCategoriess.get(position);

        // The checkbox tag is set to the row position but is not read anywhere in this class.
        holder.checkBox.setTag(position);
        holder.CategoriesName.setText(item.getTitle());


        System.out.println("------- selected id ---- "+ (MultipleSelectionCategory.idarray.isEmpty() ? null : MultipleSelectionCategory.idarray.get(0)));
        System.out.println("------- selected cat ---- "+item.getId());

        // When the shared list has entries, the row whose id it contains becomes selectedPosition
        // and every other row resets it to -1. For example, with the list holding id 7, the row at
        // position 3 with id 7 sets selectedPosition to 3, and a row with id 9 sets it back to -1.
        // When the list is empty, selectedPosition keeps the value from the last click.
        if (MultipleSelectionCategory.idarray.size() > 0){
            if (MultipleSelectionCategory.idarray.contains(item.getId()))
            {
                holder.checkBox.setChecked(true);
                selectedPosition = position;
            }
            else {
                selectedPosition=-1;
                holder.checkBox.setChecked(false);
            }
        }
        // The selected row leaves the list holding just its own id. requireNonNull throws
        // NullPointerException if that id is null. Any other row removes its own id from the list.
        if (position==selectedPosition){
            holder.checkBox.setChecked(true);
            MultipleSelectionCategory.idarray.clear();
           MultipleSelectionCategory.idarray.add(Objects.requireNonNull(item.getId()));
            gamesFragment.game_cat_id = item.getId();
            gamesFragment.game_cat_name = item.getTitle();


        }else
         { holder.checkBox.setChecked(false);
             MultipleSelectionCategory.idarray.remove(item.getId());
        }
        holder.checkBox.setOnClickListener(onStateChangedListener(holder.checkBox,position,item));

        return convertView;
    }
    /**
     * Builds a fresh listener on each bind, capturing that bind's checkbox, position and category.
     */
    private  View.OnClickListener onStateChangedListener( final CheckBox checkBox, final int position, final Categories categories ){


        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("--- clicked post---- "+position);
                System.out.println("--- item at  pos---- "+categories.getId());
                // A click replaces the shared list with this category's id. The checkbox state then
                // decides whether this position or none is selected; unchecking empties the list
                // again. notifyDataSetChanged rebinds all rows so at most one stays checked.
                MultipleSelectionCategory.idarray.clear();
                MultipleSelectionCategory.idarray.add(categories.getId());
                System.out.println("--- item at  array---- "+ MultipleSelectionCategory.idarray.get(0));


                // A CheckBox toggles before its click listener runs, so isChecked here is the
                // state the user just chose.
                if (checkBox.isChecked()){
                    selectedPosition=position;
                }
                else {
                    selectedPosition =-1;
                    MultipleSelectionCategory.idarray.clear();
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount(){
        // Counts the list given to the constructor, which is also the list passed to ArrayAdapter.
        return myCategoriess.size();
    }


    /**
     * Holds the checkbox and title view of item_listview, found once when a row is inflated.
     */
    private static class ViewHolder{
        private CheckBox checkBox;
        private TextView CategoriesName;
        public ViewHolder(View view)
        {
            checkBox=view.findViewById(R.id.check);
            CategoriesName=view.findViewById(R.id.name);
        }
    }
}
