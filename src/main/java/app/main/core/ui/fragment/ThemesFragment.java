/*
 * Shows the template categories as a plain list of names, fetched from the server each time the
 * view is created. The list is returned at once, empty, and filled in when TemplateApi answers. A
 * tap puts the category's name and templates in a bundle and opens AllTemplatesByCategoryActivity.
 */
package app.main.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landerex.nameart.piclab.activity.AllTemplatesByCategoryActivity;
import com.yourname.pub.camera.R;

import java.util.ArrayList;
import java.util.List;

import app.main.core.ui.api.TemplateApi;
import app.main.core.ui.model.TemplateCategory;

/** The template categories from the content server; a tap opens the category's templates. */
public class ThemesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_themes, container, false);
        TemplateApi.getCategories(requireContext(), categories -> {
            // The answer can arrive after the fragment has left its activity, when requireContext
            // would throw, so the answer is dropped then.
            if (!isAdded()) {
                return;
            }
            if (categories == null) {
                // A null list means the load failed; the list stays empty and nothing retries.
                Toast.makeText(requireContext(), R.string.internet_not_avail, Toast.LENGTH_SHORT).show();
                return;
            }
            showCategories(list, categories);
        });
        return list;
    }

    private void showCategories(ListView list, List<TemplateCategory> categories) {
        List<String> names = new ArrayList<>();
        for (TemplateCategory category : categories) {
            names.add(category.getName());
        }
        // Names keep the server's order, so a tapped position maps to the same index in
        // categories.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            TemplateCategory category = categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("CATEGORY_NAME", category.getName());
            // The templates are an ArrayList of Serializable Template objects, so the whole list
            // fits in the bundle. The receiver must read it with these keys under the "BUNDLE"
            // extra.
            bundle.putSerializable("CATEGORY_ALL_TEMPLATE", category.getTemplates());
            Intent intent = new Intent(requireContext(), AllTemplatesByCategoryActivity.class);
            intent.putExtra("BUNDLE", bundle);
            startActivity(intent);
        });
    }
}
