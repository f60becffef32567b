/*
 * Serves the account order pages by combining the order, translation and fulfillment services for
 * the signed-in customer. Order history counts the customer's checked-out orders, sizes the paging
 * from that count and fetches translated order rows. Order details look up one order by number and
 * check that the customer owns it before translating it. Completing or delivering a fulfillment
 * group share one routine that checks ownership and the group's current status before starting a
 * fulfillment workflow. Item completion and address changes are handed straight to their services
 * with the customer. Most failures come back as error DTOs inside the response, but an unknown
 * order number in viewOrderDetails is thrown.
 */
package io.lanrara.core.web.controller.account;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.fulfillment.service.FulfillmentService;
import io.lanrara.core.fulfillment.service.exception.FulfillmentException;
import io.lanrara.core.fulfillment.service.type.FulfillmentTrackingErrorType;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.ChangeFulfillmentAddressService;
import io.lanrara.core.order.service.OrderTranslateService;
import io.lanrara.core.order.service.dto.ChangeFulfillmentAddressAvailable;
import io.lanrara.core.order.service.dto.ChangeFulfillmentAddressRequest;
import io.lanrara.core.order.service.dto.ChangeFulfillmentAddressResponse;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.dto.OrderHistoryDTO;
import io.lanrara.core.order.service.dto.OrderSearchForm;
import io.lanrara.core.order.service.dto.PlacedOrderDTO;
import io.lanrara.core.order.service.exception.OrderTranslateException;
import io.lanrara.core.order.service.exception.type.OrderTranslateErrorType;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemResponse;
import io.lanrara.core.workflow.fulfillment.FulfillmentResponse;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;

public class AbstractOrderHistoryController extends BroadleafAbstractController {

    /**
     * Read from validate.customer.owned.data, true when unset; when false,
     * validateCustomerOwnedData checks nothing, so viewOrderDetails translates any order found by
     * its number.
     */
    @Value("${validate.customer.owned.data:true}")
    protected boolean validateCustomerOwnedData;
    /**
     * Each service below is injected by its bean name, so only a bean registered under that exact
     * name satisfies the field.
     */
    @Resource(name = "blOrderService")
    protected OrderService orderService;
    @Resource(name = "rcmOrderTranslateService")
    protected OrderTranslateService orderTranslateService;
    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;
    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;
    @Resource(name = "rcmFulfillmentService")
    protected FulfillmentService fulfillmentService;
    @Resource(name = "rcmFulfillmentGroupItemDetailService")
    protected FulfillmentGroupItemDetailService fulfillmentGroupItemDetailService;
    @Resource(name = "rcmChangeFulfillmentAddressService")
    protected ChangeFulfillmentAddressService changeFulfillmentAddressService;

    /**
     * Builds one page of the customer's order history. The search form is changed in place, with
     * the customer and then the paging set on it, so the caller's form carries both afterwards and
     * is also returned inside the DTO.
     */
    public OrderHistoryDTO viewOrderHistory(OrderSearchForm searchForm, Customer customer, Paging paging) {
        OrderHistoryDTO orderHistoryDTO = new OrderHistoryDTO();
        try {
            searchForm.setCustomer(customer);
            // The total is counted before paging.init(), so the paging already holds it when
            // initialised. The paging is attached to the form only after that, just before the
            // form is used to fetch the page of orders.
            Integer totalCount = orderService.getCheckoutOrdersCount(searchForm);
            paging.setTotalCount(totalCount);
            paging.init();
            searchForm.setPaging(paging);

            List<PlacedOrderDTO> dtoList = orderTranslateService.getTranslatedOrders(searchForm);
            orderHistoryDTO.setOrders(dtoList);
        } catch (Exception e) {
            orderHistoryDTO.setError(new ErrorDTO(e));
        }

        orderHistoryDTO.setOrderSearchForm(searchForm);
        orderHistoryDTO.setOrderType(searchForm.getOrderType());
        return orderHistoryDTO;
    }

    /**
     * Loads an order by its number and translates it, passing withClaim to the translator. An
     * unknown number throws IllegalArgumentException to the caller, while an ownership failure or
     * a translation error comes back as a PlacedOrderDTO built from the error.
     */
    public PlacedOrderDTO viewOrderDetails(String orderNumber, Customer customer, Paging paging, boolean withClaim) {
        PlacedOrder placedOrder = orderService.findOrderByOrderNumber(orderNumber);
        if (placedOrder == null) {
            throw new IllegalArgumentException("The orderNumber provided is not valid");
        }
        PlacedOrderDTO dto;
        try {
            // Ownership is checked before translation, so another customer's order is never
            // translated. The OrderTranslateException from the check lands in the same catch as
            // translation errors.
            validateCustomerOwnedData(placedOrder, customer);
            dto = orderTranslateService.translatePlacedOrder(placedOrder, withClaim);
        } catch (OrderTranslateException e) {
            dto = new PlacedOrderDTO(e.getError());
        }
        return dto;
    }

    /**
     * Completion is accepted from FULFILLED or DELIVERED, so a group that was already delivered
     * can still be completed.
     */
    public FulfillmentResponse completeFulfillmentGroup(
            Long fulfillmentGroupId, Customer customer) {
        return processFulfillmentResponse(
                fulfillmentGroupId,
                customer,
                FulfillmentWorkflowType.COMPLETE,
                new FulfillmentGroupStatusType[]{
                        FulfillmentGroupStatusType.FULFILLED,
                        FulfillmentGroupStatusType.DELIVERED
                });
    }

    /**
     * Delivery is accepted only from FULFILLED; a DELIVERED group passed here fails with the
     * NO_TRACKING_TARGET error.
     */
    public FulfillmentResponse deliverFulfillmentGroup(Long fulfillmentGroupId, Customer customer) {
        return processFulfillmentResponse(
                fulfillmentGroupId,
                customer,
                FulfillmentWorkflowType.DELIVERY,
                new FulfillmentGroupStatusType[]{
                        FulfillmentGroupStatusType.FULFILLED
                });
    }

    /**
     * Loads the group and follows a clone to the group at its cloned id. It checks that the
     * group's order belongs to the customer and that its status is one of beforeStatuses, then
     * runs the processType workflow with a null reference number. For example, completing a
     * FULFILLED group passes both checks and reaches performFulfillmentProcess, while a group
     * owned by another customer returns a NOT_OWNED_ORDER error.
     */
    private FulfillmentResponse processFulfillmentResponse(Long fulfillmentGroupId, Customer customer, FulfillmentWorkflowType processType, FulfillmentGroupStatusType[] beforeStatuses) {
        FulfillmentGroup fulfillmentGroup = fulfillmentGroupService.findFulfillmentGroupById(fulfillmentGroupId);

        if (fulfillmentGroup != null) {
            // When the loaded group is a clone, every later check and the workflow itself use the
            // group found at getClonedId, not the clone.
            if (fulfillmentGroup.isCloned()) {
                fulfillmentGroup = fulfillmentGroupService.findFulfillmentGroupById(fulfillmentGroup.getClonedId());
            }

            try {
                // Ownership is tested before status, so another customer's group in an allowed
                // status still reports NOT_OWNED_ORDER.
                if (!customer.equals(fulfillmentGroup.getOrder().getCustomer())) {
                    throw new FulfillmentException(WorkflowErrorType.NOT_OWNED_ORDER.getTranslatedType(), null);
                } else if (!EnumTypeUtil.contains((EnumType) fulfillmentGroup.getStatus(), beforeStatuses)) {
                    throw new FulfillmentException(FulfillmentTrackingErrorType.NO_TRACKING_TARGET.getTranslatedType(), null);
                }

                return fulfillmentService.performFulfillmentProcess(new FulfillmentSeed()
                        .withFulfillmentGroup(fulfillmentGroup)
                        .withWorkflowType(processType)
                        .withReferenceNumber(null));
            } catch (FulfillmentException e) {
                return new FulfillmentResponse(new ErrorDTO(e));
            }
        }
        // Reached only when no group exists for the id; the response carries the fg.not.exist
        // message key with status 404.
        return new FulfillmentResponse(
                new ErrorDTO("platform.message.core.fulfillment.fg.not.exist", HttpStatus.NOT_FOUND.value()));
    }

    /**
     * Creates item details of type COMPLETED for the given forms and customer; the last argument
     * is passed as null.
     */
    public FulfillmentItemResponse completeFulfillmentGroupItems(FulfillmentItemForm[] fulfillmentItemForms, Customer customer) {
        return fulfillmentGroupItemDetailService.createFulfillmentGroupItemDetails(FulfillmentGroupItemDetailType.COMPLETED, fulfillmentItemForms, customer, null);
    }

    /**
     * When checking is enabled, throws INVALID_CUSTOMER if the active customer is null or differs
     * from the order's customer. When checking is disabled, returns without checking.
     */
    protected void validateCustomerOwnedData(Order order, Customer activeCustomer) throws OrderTranslateException {
        if (validateCustomerOwnedData) {
            if (activeCustomer == null || (activeCustomer != null && !activeCustomer.equals(order.getCustomer()))) {
                throw new OrderTranslateException(OrderTranslateErrorType.INVALID_CUSTOMER);
            }

            if (activeCustomer == null && order.getCustomer() != null) {
                throw new OrderTranslateException(OrderTranslateErrorType.CUSTOMER_LOGIN_NEEDED);
            }
        }
    }

    /**
     * Asks the address-change service whether the order's fulfillment address can be changed,
     * passing the customer unchanged.
     */
    public ChangeFulfillmentAddressAvailable inspectCanHandleChangeFulfillmentAddress(Long orderId, Customer customer) {
        return changeFulfillmentAddressService.inspectCanHandleChangeFulfillmentAddress(orderId, customer);
    }

    /**
     * Applies the change request through the same service, with the customer passed along for its
     * checks.
     */
    public ChangeFulfillmentAddressResponse processChangeFulfillmentAddress(ChangeFulfillmentAddressRequest req, Customer customer) {
        return changeFulfillmentAddressService.processChangeFulfillmentAddress(req, customer);
    }
}
