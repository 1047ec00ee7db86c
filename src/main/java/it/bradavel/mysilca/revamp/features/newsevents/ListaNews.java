/*
 * News list screen with a category filter. It loads news categories and then all news from the
 * repository on an io thread, then on the main thread fills the category spinner and shows every
 * item. Picking a category rebuilds the list adapter over the matching news, and tapping a row
 * opens the news detail with that item's id. The view must be bound in onCreateView before the
 * result arrives, because the handlers write into the bound list and spinner.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.adapter.AdapterListaNews;
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.database.entity.NewsCategory;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.ArrayList;
import java.util.List;

public class ListaNews extends FragmentExtBI {

    @BindView(R.id.listNewsEvento)
    ListView listaNews;
    @BindView(R.id.spinnerNewsEvento)
    Spinner filtroCategoria;
    @BindView(R.id.txtNoItem)
    TextView txtNoItem;

    /**
     * Replaced on every filter change instead of being updated.
     */
    AdapterListaNews newsAdapter;
    /**
     * Same order as categoryNames, so spinner position i stands for categories.get(i).
     */
    List<NewsCategory> categories;
    ArrayList<String> categoryNames;
    List<News> allNews;
    /**
     * The list currently shown. Click positions index into it.
     */
    List<News> filteredNews;
    private Disposable loadDisposable;

    /**
     * -1 shows everything: the adapter wraps allNews and filteredNews is a copy in the same order,
     * so positions still match. Any other id keeps only the news with that category_id. For
     * example, ids [4, 1, 4] with categoryId 4 keep the items at 0 and 2, shown at positions 0 and
     * 1.
     */
    private void populateListNews(int categoryId) {
        filteredNews = new ArrayList<>();

        //Filter list for clicked category
        if(categoryId == -1) {
            newsAdapter = new AdapterListaNews(getActivity(), R.layout.row_singolanews_evento, allNews);
            filteredNews.addAll(allNews);
        } else {
            filteredNews = Stream.of(allNews).filter(news -> news.category_id == categoryId).toList();
            newsAdapter = new AdapterListaNews(getActivity(), R.layout.row_singolanews_evento, filteredNews);
        }

        listaNews.setAdapter(newsAdapter);
        // filteredNews is read at tap time, so the latest filter always applies.
        listaNews.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), SchedaNews.class);
            intent.putExtra("id_news", filteredNews.get(position).id);
            startActivity(intent);
        });
    }

    /**
     * Needs categoryNames and categories set first. It is called only after both loads succeed.
     */
    private void populateSpinnerItems() {
        ArrayAdapter<String> categoryListAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categoryNames);
        filtroCategoria.setAdapter(categoryListAdapter);
        filtroCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // e.g. with categories [id 3, id 7], position 1 gives populateListNews(7).
                    populateListNews(categories.get(position).category_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "List news";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset each time, so a recreated view does not append to earlier names or news.
        categoryNames = new ArrayList<>();
        allNews = new ArrayList<>();

        // Categories are read first, then news, both in order on an io thread. A failure in either
        // is only logged, which leaves the spinner and the list empty.
        loadDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getNewsCategories())
                .map(categoryList -> {
                    // Written off the main thread. The spinner listener reads it only after the
                    // result has arrived on the main thread.
                    this.categories = categoryList;
                    for (NewsCategory c : categories) {
                        categoryNames.add(c.category_name);
                    }
                    return MyBradavelApplication.get().getRepository().getListNews();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsList -> {
                    this.allNews.addAll(newsList);
                    populateSpinnerItems();
                    populateListNews(-1);
                }, throwable -> Log.e("ListaNews", "Error loading news", throwable));
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the pending result from touching views after they are gone. Nulling the
        // field makes a second call harmless.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBradavelApplication.get().trackScreenView("news list");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "news list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lista_news_eventi, container, false);
        bindViews(rootView);

        // Shown here because this screen filters by category.
        filtroCategoria.setVisibility(View.VISIBLE);
        return rootView;
    }
}
