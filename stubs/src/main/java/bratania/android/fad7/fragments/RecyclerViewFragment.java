// Stand-in for the maker's activities-and-fragments library (not served): a fragment whose layout is a RecyclerView.
package bratania.android.fad7.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bratania.android.fad7.Fad7;

public abstract class RecyclerViewFragment extends Fad7 {

    /**
     * @return a layout whose root is a {@link RecyclerView}.
     */
    protected abstract int getLayoutResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(getLayoutResourceId(), container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) getView();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        getRecyclerView().setAdapter(adapter);
    }

}
