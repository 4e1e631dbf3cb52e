/*
 * Runs the two requests behind the send screen, checking which picked users are valid and sending
 * the gift, and reports each outcome to the view. Both subscriptions go into one
 * CompositeDisposable, so dispose releases them together before dropping the view; the presenter
 * must not be used after that.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.data.ContactMapper;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.bonus.repository.BonusRepository;
import com.belrebex.qoffice.biz.bonus.repository.TrafficRepository;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SendBonusPresenter {

	/**
	 * Built as a TrafficRepository; submit sends through it.
	 */
	private BonusRepository trafficApi;
	private ContactMapper contactMapper;
	private io.reactivex.disposables.CompositeDisposable aace;
	SendBonusContract.SendBonusView view;

	public SendBonusPresenter(SendBonusContract.SendBonusView view) {
		this.view = view;
		this.trafficApi = new TrafficRepository();
		this.contactMapper = new ContactMapper();
		aace = RxUtils.ensureDisposables(aace);
	}

	public void checkValidUsers(List<UserVo> users) {
		// Maps each uid, as a string, to that user's mobile; a uid repeated in the list keeps only
		// its last mobile.
		TreeMap<String, String> map = new TreeMap<>();
		for (UserVo user : users) {
			map.put(String.valueOf(user.uid), user.mobile);
		}

		aace.add(contactMapper.mapContacts(map)
				.compose(RxTransformers.observeMainTransformer())
				.subscribeWith(new DisposableObserver<List<String>>() {
					// Users whose uid comes back are valid, the rest are not
					@Override
					public void onNext(List<String> uids) {
						List<UserVo> validUsers = new ArrayList<>();
						List<UserVo> unvalidUsers = new ArrayList<>();
						unvalidUsers.addAll(users);
						for (UserVo user : users) {
							for (String uid : uids) {
								if (uid.equals(String.valueOf(user.uid))) {
									validUsers.add(user);
								}
							}
						}
						// removeAll drops every user that is also in validUsers, leaving those
						// whose uid did not come back. E.g. users with uids 1 and 2 and returned
						// uids ["2"] give valid [2] and unvalid [1].
						unvalidUsers.removeAll(validUsers);
						view.showValidUsers(validUsers);
						view.showUnValidUsers(unvalidUsers);
					}

					@Override
					public void onError(Throwable e) {
						// No loading dialog is shown for this check, so a failure only reports the
						// message.
						ErrorHandler.handle(e, (code, msg) -> view.showError(msg));
					}

					@Override
					public void onComplete() {

					}
				})
		);
	}

	public void submit(String msg, int amount, long token, List<UserVo> users) {
		// Loading shows first and is hidden in both onNext and the error path before any result or
		// error is shown.
		view.showLoading();
		ArrayList<String> mobileList = new ArrayList<>();
		// Only the mobile numbers of the users are sent, not their uids.
		for (UserVo user : users) {
			mobileList.add(user.mobile);
		}
		aace.add(this.trafficApi
				.sendTraffic(msg, amount, token, mobileList)
				.compose(RxTransformers.<Long> unwrapResponse())
				.subscribeWith(new DisposableObserver<Long>() {
					@Override
					public void onNext(Long giveId) {
						view.hideLoading();
						if (giveId != null) {
							view.showSuccessView(giveId);
						} else {
							// A missing gift id is reported with an empty message, which the
							// activity turns into its generic failure text.
							view.showError("");
						}
					}

					@Override
					public void onError(Throwable e) {
						ErrorHandler.handle(e, (code, msg) -> {
							view.hideLoading();
							view.showError(msg);
						});
					}

					@Override
					public void onComplete() {

					}
				}));
	}

	/** Told the error of a gift that could not be sent. */
	interface SendResultSubscriber {
		void handleError(Integer code, String message);
	}

	/** Told the error of a failed check of the chosen users. */
	interface ValidUsersSubscriber {
		void showError(Integer code, String message);
	}

	public void dispose() {
		RxUtils.dispose(aace);
		view = null;
	}
}
