/*
 * Adapts a list of unpaid transactions for a RecyclerView, inflating one unpaid_transaction row
 * per entry. Binding shows the name, the business and the balance, and puts "Completed" in place
 * of the reference number when the balance is zero. Glide loads the partner picture by file name
 * and falls back to the placeholder. A tap looks up the clicked entry by the row's current adapter
 * position and opens UnpaidTransactionDetails with its commission ID as a string extra.
 */
package com.example.agentapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.agentapp.model.UnpaidTransaction;

import java.util.List;
import java.util.Locale;

public class UnpaidTransactionAdapter  extends RecyclerView.Adapter<UnpaidTransactionAdapter.UnpaidTransactionViewHolder>{
    /**
     * The caller's list is kept by reference, not copied. Both getItemCount and click lookups read
     * it directly.
     */
    private List<UnpaidTransaction> transactions;
    private Context context;

    public UnpaidTransactionAdapter(Context context, List<UnpaidTransaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public UnpaidTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unpaid_transaction, parent, false);
        return new UnpaidTransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnpaidTransactionViewHolder holder, int position) {
        UnpaidTransaction transaction = transactions.get(position);
        holder.bind(transaction);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class UnpaidTransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewName, textViewBusiness, referenceNumber, textViewBalance;
        ImageView businessImage;

        public UnpaidTransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.Name);
            textViewBusiness = itemView.findViewById(R.id.Business);
            textViewBalance = itemView.findViewById(R.id.tvUnpaidBalance);
            referenceNumber = itemView.findViewById(R.id.txtUnpaidReferenceNumber);
            businessImage = itemView.findViewById(R.id.BusinessImage);

            itemView.setOnClickListener(this);
        }

        public void bind(UnpaidTransaction transaction) {
            textViewName.setText(transaction.getPartnerName());
            textViewBusiness.setText(transaction.getPartnerBusinessName());
            double balanceValue = transaction.getBalance();
            // With an English default locale, a balance of 2500 shows as "₱2,500.00".
            textViewBalance.setText("₱" + String.format(Locale.getDefault(), "%,.2f", balanceValue));

            // Show "Completed" once the balance is fully paid
            if (balanceValue == 0) {
                referenceNumber.setText("Completed");
            } else {
                referenceNumber.setText("Ref. No.: " + transaction.getTransactionNumber());
            }

            // Load and display the profile picture
            String imageName = String.valueOf(transaction.getProfilePicture());
            String imageUrl = "https://portal.example/public/photos/ProfilePicture/" + imageName;

            // The placeholder covers both the loading time and a failed download.
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)       // Display this image if an error occurs during the download
                    .into(businessImage);
        }

        @Override
        public void onClick(View v) {
            // A click on a row whose item was removed, or whose data changed before the next
            // layout, gets NO_POSITION. Such a click is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Get the clicked transaction
                UnpaidTransaction clickedTransaction = transactions.get(position);

                // Pass commissionID to UnpaidTransactionDetails activity
                Intent intent = new Intent(context, UnpaidTransactionDetails.class);
                // The ID travels as text under "SELECTED_COMMISSIONID", so the receiving activity
                // has to read that same key.
                String selectedCommissionID = String.valueOf(clickedTransaction.getCommissionID());
                intent.putExtra("SELECTED_COMMISSIONID", selectedCommissionID);
                context.startActivity(intent);
            }
        }
    }
}
