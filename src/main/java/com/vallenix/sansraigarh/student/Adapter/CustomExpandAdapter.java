/*
 * Feeds the drawer's expandable list. Groups come from the parents list in order, and each group's
 * children are looked up in the map by the group's title. Two groups with the same title therefore
 * share one child list, and a title absent from the map has no children. Both collections are kept
 * by reference, so changes to them show up the next time the list asks, without a copy. Views use
 * the platform's simple list layouts: the group icon is drawn left of the title, and child text is
 * indented by left padding.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer: one group a SampleTO, shown with its icon; its children are the list the map keeps
 * under the group's title (none when the map has no such key).
 */
public class CustomExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<SampleTO> parents;
    /**
     * Keyed by group title, not position. For example, a group titled Homework shows whatever list
     * is stored under "Homework".
     */
    private HashMap<String, List<String>> children;

    public CustomExpandAdapter(Context context, List<SampleTO> parents, HashMap<String, List<String>> children) {
        this.context = context;
        this.parents = parents;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no map entry yields 0, so that group expands to nothing rather than
        // failing.
        List<String> list = children.get(parents.get(groupPosition).getTitle());
        return list == null ? 0 : list.size();
    }

    @Override
    public SampleTO getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // The list asks only for positions below getChildrenCount, which is 0 for a missing key,
        // so this lookup is reached only for titles the map holds.
        return children.get(parents.get(groupPosition).getTitle()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids carry no meaning after
        // the parents list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to reuse; the title and icon are set on
            // every call, so a recycled row shows the current group.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(getGroup(groupPosition).getTitle());
        // The icon is a drawable resource id drawn at its own size to the left of the text; the
        // other three sides get 0, meaning no drawable.
        title.setCompoundDrawablesWithIntrinsicBounds(getGroup(groupPosition).getIcon(), 0, 0, 0);
        // The value is in pixels, not density-independent units, so the gap looks narrower on
        // denser screens.
        title.setCompoundDrawablePadding(16);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(getChild(groupPosition, childPosition));
        // setPadding sets all four sides, so this 96-pixel left indent also sets the layout's top,
        // right and bottom padding to 0.
        title.setPadding(96, 0, 0, 0);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
