/*
 * Shows one page of template thumbnails in a grid and opens the editor for the template that is
 * tapped. onCreate reads a start index and a layout type from the arguments, takes the curve or
 * grid template list from the hosting TemplateActivity, and keeps only the slice for this page.
 * The adapter and the click handler both work on that slice.
 */
package app.template;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.editor.LayoutIds;
import app.editor.ResDimen;
import app.editor.TemplateActivity;
import app.editor.ViewIds;
import app.editor.model.operation.template.SizedTemplate;
import app.editor.render.ops.CameraOperation;
import app.editor.util.AppLog;

import java.util.List;

public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List<CameraOperation> ops;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log("TemplateActivity","onCreate()");
		// Both values come from the fragment arguments; start must lie within the chosen list, or
		// subList throws.
		int start = getArguments().getInt("INTENT_START_INDEX");
		int layoutType = getArguments().getInt("INTENT_LAYOUT_TYPE");
		// layout type 2 and 1 pick the two template sets of the activity
		if(layoutType==2) {
			ops = ((TemplateActivity)getActivity()).getCurveTemplates();
		} else if(layoutType==1){
			ops = ((TemplateActivity)getActivity()).getGridTemplates();
		}
		int countPerPage = ((TemplateActivity)getActivity()).getCountPerPage();
		int end = start+ countPerPage;
		// The last page may be short: with 25 templates, 12 per page and start 24, end becomes 36
		// and is clamped to 25, leaving one item.
		if(end>ops.size())
			end = ops.size();
		// subList returns a view backed by the activity's list, not a copy.
		ops = ops.subList(start, end);
		AppLog.log("TemplateActivity","fragment onCreate() countPerPage:"+countPerPage+" endIndex:"+end+" ops size:"+ops.size());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.log("TemplateActivity","onCreateView()");
		View v = inflater.inflate(LayoutIds.frag_template, container, false);
		final int padding = getResources().getDimensionPixelSize(ResDimen.op_padding_width)*2;
		GridView gv = (GridView) v.findViewById(ViewIds.ops_gv);
		gv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return ops==null?0:ops.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Padding is set only when a cell is first inflated; recycled cells keep theirs.
				if(convertView==null) {
					convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.item_op_template, null);
					convertView.setPadding(padding, padding, padding, padding);
				}

				// Every template in the slice is cast to SizedTemplate, and the lock icon is shown
				// only for locked ones.
				SizedTemplate op = (SizedTemplate) ops.get(position);
				ImageView imageView = (ImageView)convertView.findViewById(ViewIds.op_template);
				ImageView lockView = (ImageView)convertView.findViewById(ViewIds.op_template_lock);
				((TemplateActivity)getActivity()).loadThumbnail(imageView, op);
				lockView.setVisibility(op.isLocked()?View.VISIBLE:View.GONE);
				return convertView;
			}
		});
		gv.setOnItemClickListener(this);
		return v;
	}

	/**
	 * The clicked position counts from the start of this page's slice, so it indexes ops directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		((TemplateActivity)getActivity()).startEditor(ops.get(i));
	}
}
